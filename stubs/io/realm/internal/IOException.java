// Stand-in for Realm's io.realm.internal.IOException, the unchecked exception a Realm database
// throws when its file can't be opened. NBApplication catches it around the contract store's
// initialisation.
package io.realm.internal;

public class IOException extends RuntimeException {

    public IOException(String message) {
        super(message);
    }

    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
