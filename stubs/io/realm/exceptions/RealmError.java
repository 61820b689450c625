// Stand-in for Realm's RealmError (io.realm:realm-android-library), the error the contract store
// raises when its database can't be used (for example when storage is full). Only the type is
// used here: NBApplication tells it apart from other load failures.
package io.realm.exceptions;

public class RealmError extends Error {

    public RealmError(String detailMessage) {
        super(detailMessage);
    }

    public RealmError(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
