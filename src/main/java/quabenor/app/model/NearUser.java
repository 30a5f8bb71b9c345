/*
 * Holds a listed user's profile data with a distance, plus getters that format the last login
 * time, shorten logins and normalise avatars.
 */
package quabenor.app.model;

import android.content.Context;

import quabenor.app.utils.DateUtil;

public class NearUser {
    public int user_id;
    public String login;
    public int gender;
    public int birthday;
    public String province;
    public String city;
    public float distance;
    public int vote_count;
    public String avatar;
    public int last_login_time;
    public int article_number;

    public String getLastLoginTime(final Context context) {
        return DateUtil.getDisplayedTime(context, last_login_time);
    }

    /**
     * Keeps the first five characters and adds "...", e.g. "abcdefg" gives "abcde..."; login must
     * not be null.
     */
    public String getLogin() {
        if (login.length() > 5) {
            return login.substring(0, 5) + "...";
        }
        else {
            return login;
        }
    }

    /**
     * Maps the literal text "null" to an empty string; a null avatar throws.
     */
    public String getAvatar() {
        return avatar.equals("null") ? "" : avatar;
    }
}
