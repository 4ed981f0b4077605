/*
 * Fixed ad settings that always report the Facebook banner as switched off; nothing is fetched
 * from a server.
 */
package ads;

/**
 * The ad settings an ad server would send; with no ad service here they say ads are off.
 */
public class AdSettings {

    /**
     * 1 turns the Facebook banner on; 0: off.
     */
    public int getIsfbEnable() {
        return 0;
    }

    /**
     * The Facebook banner's placement id; none.
     */
    public String getFbBanner() {
        return "";
    }
}
