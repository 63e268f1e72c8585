package melberel.scientific.apps.stroboskop;

import java.util.ArrayList;

/**
 * The group of rows in the expandable list of running apps.
 */
public class ExpandListGroup {

    /**
     * Null until setItems runs; the adapter counts children through it.
     */
    private ArrayList<ExpandListChild> Items;

    public ArrayList<ExpandListChild> getItems() { return Items; }
    public void setItems(ArrayList<ExpandListChild> Items) { this.Items = Items; }
}
