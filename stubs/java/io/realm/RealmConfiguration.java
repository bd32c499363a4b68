// Stand-in for the Realm database (io.realm), which is not served on Maven Central: the database
// settings (only its file name here; the stand-in keeps everything in memory).
package io.realm;

public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
