/*
 * Holds a piece of content with its author, target user and comment id, and writes itself to a
 * Parcel so it can travel between Android components.
 */
package quabenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Lzl implements Parcelable {

    public int comment_id;
    public int user_id;

    public int at_uid;
    public String at_login;
    public int created_at;

    public String content;
    public String login;

    public String getLogin() {
        return login;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: user_id, created_at, content,
     * login, comment_id. at_uid and at_login are not in the parcel, so they come back as 0 and
     * null.
     */
    public static final Creator<Lzl> CREATOR = new Creator<Lzl>() {
        @Override
        public Lzl createFromParcel(Parcel source) {
            Lzl lzl = new Lzl();
            lzl.user_id = source.readInt();
            lzl.created_at = source.readInt();
            lzl.content = source.readString();
            lzl.login = source.readString();
            lzl.comment_id = source.readInt();
            return lzl;
        }

        @Override
        public Lzl[] newArray(int size) {
            return new Lzl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
        dest.writeInt(created_at);
        dest.writeString(content);
        dest.writeString(login);
        dest.writeInt(comment_id);
    }
}
