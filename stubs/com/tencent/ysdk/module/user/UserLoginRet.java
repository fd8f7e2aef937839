// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String msg;
    public String open_id;
    public int platform;
}
