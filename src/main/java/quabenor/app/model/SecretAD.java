/*
 * Holds an image, link, avatar, name and text plus an alert-view flag.
 */
package quabenor.app.model;

public class SecretAD {
    public String image;
    public String url;
    public String avatar;
    public String name;
    public String text;
    public int is_alert_view;
}
