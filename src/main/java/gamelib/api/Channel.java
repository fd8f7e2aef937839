/*
 * Distribution channels, each with a lowercase key string returned by getKeycode.
 */
package gamelib.api;

public enum Channel {
    Tencent("tencent");

    private final String keycode;

    Channel(String keycode) {
        this.keycode = keycode;
    }

    public String getKeycode() {
        return keycode;
    }
}
