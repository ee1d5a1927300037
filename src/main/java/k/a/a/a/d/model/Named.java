package k.a.a.a.d.model;

import java.io.Serializable;

/**
 * A serializable model that exposes a display name.
 */
public interface Named extends Serializable {
    String getName();
}
