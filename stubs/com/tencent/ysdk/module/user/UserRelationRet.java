// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    public String msg;
}
