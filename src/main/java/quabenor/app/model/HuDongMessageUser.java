/*
 * Pairs a user's uid and login with a has_commented flag.
 */
package quabenor.app.model;

public class HuDongMessageUser {
    public int uid;
    public String login;
    public int has_commented;
}
