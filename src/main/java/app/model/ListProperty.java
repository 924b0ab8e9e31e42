/*
 * Property that additionally exposes a raw List through getItems.
 */
package app.model;

import java.util.List;

public interface ListProperty extends Property {

    List getItems();
}
