/* Stand-in for Realm's query results (see Realm): the stored objects that matched. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Can be added to here, while Realm's results reject add.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    RealmResults(Collection<E> matches) {
        super(matches);
    }
}
