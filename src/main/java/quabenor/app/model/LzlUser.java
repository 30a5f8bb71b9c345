/*
 * Pairs a numeric id with a login string, with no behaviour.
 */
package quabenor.app.model;

public class LzlUser {
    public int id;
    public String login;
}
