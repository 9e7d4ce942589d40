/*
 * Describes a person by name, icon, URI, key and bot and important flags, and converts it to and
 * from a Bundle, a PersistableBundle (API 22+) and android.app.Person (API 28+). Instances come
 * from Builder, which supplies each field; toBuilder starts a new builder from an existing person
 * so that changed copies can be made. Version-specific calls live in the nested PersonApi22Impl
 * and PersonApi28Impl classes, so platform types are used only from code marked with the needed
 * API level. The Bundle form keeps the icon as a nested bundle and the name as a CharSequence. The
 * PersistableBundle form stores the name as a String and has no icon.
 */
package unnamed;

import android.app.Person;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.IconCompat;

public class PersonCompat {
    /**
     * Keys shared by both bundle forms. toBundle and fromBundle use the same literals directly, so
     * a renamed key must be changed there as well.
     */
    public static final String NAME_KEY = "name";
    public static final String ICON_KEY = "icon";
    public static final String URI_KEY = "uri";
    public static final String KEY_KEY = "key";
    public static final String IS_BOT_KEY = "isBot";
    public static final String IS_IMPORTANT_KEY = "isImportant";
    @Nullable
    public CharSequence mName;
    @Nullable
    public IconCompat mIcon;
    @Nullable
    public String mUri;
    @Nullable
    public String mKey;
    public boolean mIsBot;
    public boolean mIsImportant;

    /**
     * Each setter returns the same builder for chaining. Unset fields stay null or false.
     */
    public static class Builder {
        @Nullable
        public CharSequence mName;
        @Nullable
        public IconCompat mIcon;
        @Nullable
        public String mUri;
        @Nullable
        public String mKey;
        public boolean mIsBot;
        public boolean mIsImportant;

        @NonNull
        public Builder setName(@Nullable CharSequence name) {
            this.mName = name;
            return this;
        }

        @NonNull
        public Builder setIcon(@Nullable IconCompat icon) {
            this.mIcon = icon;
            return this;
        }

        @NonNull
        public Builder setUri(@Nullable String uri) {
            this.mUri = uri;
            return this;
        }

        @NonNull
        public Builder setKey(@Nullable String key) {
            this.mKey = key;
            return this;
        }

        @NonNull
        public Builder setImportant(boolean important) {
            this.mIsImportant = important;
            return this;
        }

        @NonNull
        public Builder setBot(boolean bot) {
            this.mIsBot = bot;
            return this;
        }

        public Builder() {
        }

        /**
         * Copies field references, so the new builder and the source person share the same
         * IconCompat object.
         */
        public Builder(PersonCompat personCompat) {
            this.mName = personCompat.mName;
            this.mIcon = personCompat.mIcon;
            this.mUri = personCompat.mUri;
            this.mKey = personCompat.mKey;
            this.mIsBot = personCompat.mIsBot;
            this.mIsImportant = personCompat.mIsImportant;
        }

        @NonNull
        public PersonCompat build() {
            return new PersonCompat(this);
        }
    }

    /**
     * Takes the builder's values at this moment; later builder changes do not reach the built
     * person.
     */
    public PersonCompat(Builder builder) {
        this.mName = builder.mName;
        this.mIcon = builder.mIcon;
        this.mUri = builder.mUri;
        this.mKey = builder.mKey;
        this.mIsBot = builder.mIsBot;
        this.mIsImportant = builder.mIsImportant;
    }

    @Nullable
    public IconCompat getIcon() {
        return this.mIcon;
    }

    @Nullable
    public String getKey() {
        return this.mKey;
    }

    @Nullable
    public CharSequence getName() {
        return this.mName;
    }

    @Nullable
    public String getUri() {
        return this.mUri;
    }

    public boolean isBot() {
        return this.mIsBot;
    }

    public boolean isImportant() {
        return this.mIsImportant;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    @NonNull
    public String getComparisonKey() {
        // A URI takes priority. Otherwise a name such as "Team" gives "name:Team", and with
        // neither the key is the empty string.
        String uri = this.mUri;
        if (uri != null) {
            return uri;
        }
        if (this.mName != null) {
            return "name:" + this.mName;
        }
        return "";
    }

    @NonNull
    public Builder toBuilder() {
        return new Builder(this);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    @RequiresApi(28)
    @NonNull
    public Person toAndroidPerson() {
        return PersonApi28Impl.toAndroidPerson(this);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", this.mName);
        IconCompat iconCompat = this.mIcon;
        // A missing icon is stored as a null bundle, which fromBundle reads back as a null icon.
        bundle.putBundle("icon", iconCompat != null ? iconCompat.toBundle() : null);
        bundle.putString("uri", this.mUri);
        bundle.putString("key", this.mKey);
        bundle.putBoolean(IS_BOT_KEY, this.mIsBot);
        bundle.putBoolean(IS_IMPORTANT_KEY, this.mIsImportant);
        return bundle;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    @RequiresApi(22)
    @NonNull
    public PersistableBundle toPersistableBundle() {
        return PersonApi22Impl.toPersistableBundle(this);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    @RequiresApi(28)
    @NonNull
    public static PersonCompat fromAndroidPerson(@NonNull Person person) {
        return PersonApi28Impl.fromAndroidPerson(person);
    }

    @NonNull
    public static PersonCompat fromBundle(@NonNull Bundle bundle) {
        // Absent keys give null for the strings and name and false for the two flags, the Bundle
        // defaults.
        Bundle iconBundle = bundle.getBundle("icon");
        Builder builder = new Builder();
        builder.mName = bundle.getCharSequence("name");
        builder.mIcon = iconBundle != null ? IconCompat.createFromBundle(iconBundle) : null;
        builder.mUri = bundle.getString("uri");
        builder.mKey = bundle.getString("key");
        builder.mIsBot = bundle.getBoolean(IS_BOT_KEY);
        builder.mIsImportant = bundle.getBoolean(IS_IMPORTANT_KEY);
        return new PersonCompat(builder);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    @RequiresApi(22)
    @NonNull
    public static PersonCompat fromPersistableBundle(@NonNull PersistableBundle persistableBundle) {
        return PersonApi22Impl.fromPersistableBundle(persistableBundle);
    }

    /**
     * Kept separate and marked DoNotInline so that references to android.app.Person stay inside
     * methods that run only on API 28 or later.
     */
    @RequiresApi(28)
    public static class PersonApi28Impl {
        @DoNotInline
        public static Person toAndroidPerson(PersonCompat personCompat) {
            // The icon is converted with toIcon only when present; otherwise null is passed to the
            // platform builder.
            return new Person.Builder().setName(personCompat.getName()).setIcon(personCompat.getIcon() != null ? personCompat.getIcon().toIcon() : null).setUri(personCompat.getUri()).setKey(personCompat.getKey()).setBot(personCompat.isBot()).setImportant(personCompat.isImportant()).build();
        }

        @DoNotInline
        public static PersonCompat fromAndroidPerson(Person person) {
            Builder builder = new Builder();
            builder.mName = person.getName();
            // A platform icon is converted back through IconCompat.createFromIcon, and a null icon
            // stays null.
            builder.mIcon = person.getIcon() != null ? IconCompat.createFromIcon(person.getIcon()) : null;
            builder.mUri = person.getUri();
            builder.mKey = person.getKey();
            builder.mIsBot = person.isBot();
            builder.mIsImportant = person.isImportant();
            return new PersonCompat(builder);
        }
    }

    /**
     * Holds the PersistableBundle conversions, which need API 22, in their own class marked
     * DoNotInline.
     */
    @RequiresApi(22)
    public static class PersonApi22Impl {
        @DoNotInline
        public static PersistableBundle toPersistableBundle(PersonCompat personCompat) {
            PersistableBundle persistableBundle = new PersistableBundle();
            // PersistableBundle stores strings rather than CharSequence, so the name is flattened
            // with toString and any styling is lost. The icon is not written at all.
            CharSequence name = personCompat.mName;
            ((BaseBundle) persistableBundle).putString("name", name != null ? name.toString() : null);
            ((BaseBundle) persistableBundle).putString("uri", personCompat.mUri);
            ((BaseBundle) persistableBundle).putString("key", personCompat.mKey);
            ((BaseBundle) persistableBundle).putBoolean(IS_BOT_KEY, personCompat.mIsBot);
            ((BaseBundle) persistableBundle).putBoolean(IS_IMPORTANT_KEY, personCompat.mIsImportant);
            return persistableBundle;
        }

        @DoNotInline
        public static PersonCompat fromPersistableBundle(PersistableBundle persistableBundle) {
            Builder builder = new Builder();
            // The icon stays null because the persistable form carries none, so a round trip
            // through this form always loses the icon.
            builder.mName = ((BaseBundle) persistableBundle).getString("name");
            builder.mUri = ((BaseBundle) persistableBundle).getString("uri");
            builder.mKey = ((BaseBundle) persistableBundle).getString("key");
            builder.mIsBot = ((BaseBundle) persistableBundle).getBoolean(IS_BOT_KEY);
            builder.mIsImportant = ((BaseBundle) persistableBundle).getBoolean(IS_IMPORTANT_KEY);
            return new PersonCompat(builder);
        }
    }
}
