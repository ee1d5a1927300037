package smo.edian.libs.base.cookie.store;

import h.t;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Both fields are transient; writeObject and readObject store the cookie as its separate fields
 * instead.
 */
public class SerializableCookie implements Serializable {
    private transient final t cookie;
    private transient t cachedCookie;

    public SerializableCookie(t cookie) {
        this.cookie = cookie;
    }

    public t getCookie() {
        // After deserialization only cachedCookie is set, so it takes priority over the
        // constructor's cookie.
        t bestCookie = cookie;
        if (cachedCookie != null) {
            bestCookie = cachedCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The read order in readObject must match this write order exactly: name, value, expiry,
        // domain, path, then four flags.
        out.writeObject(cookie.e());
        out.writeObject(cookie.i());
        out.writeLong(cookie.b());
        out.writeObject(cookie.a());
        out.writeObject(cookie.f());
        out.writeBoolean(cookie.h());
        out.writeBoolean(cookie.d());
        out.writeBoolean(cookie.c());
        out.writeBoolean(cookie.g());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // The last written flag is read but not used when rebuilding the cookie
        in.readBoolean();

        t.a_2 builder = new t.a_2()
                .c(name)
                .e(value)
                .a(expiresAt);

        // hostOnly picks between the two domain setters so the rebuilt cookie keeps its host-only
        // scope.
        builder = hostOnly ? builder.b(domain) : builder.a(domain);
        builder = builder.d(path);
        builder = secure ? builder.c() : builder;
        builder = httpOnly ? builder.b() : builder;

        cachedCookie = builder.a();
    }
}
