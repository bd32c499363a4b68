// Stand-in for the Realm database (io.realm), which is not served on Maven Central: a list field
// of a stored model.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
