// Stand-in for the Realm database (io.realm), which is not served on Maven Central: the base
// class of the stored models.
package io.realm;

public abstract class RealmObject {
}
