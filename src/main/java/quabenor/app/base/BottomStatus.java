/*
 * Ten named status constants; their declaration order fixes each ordinal() value.
 */
package quabenor.app.base;

public enum BottomStatus {
    TOP,
    LATEST,
    NEAR,
    FRIEND,
    MY_ARTICLES,
    MY_COMMENTS,
    NEW_MESSAGE,
    MY_FEEDS,
    MY_PARTICIPATE,
    OTHER
}
