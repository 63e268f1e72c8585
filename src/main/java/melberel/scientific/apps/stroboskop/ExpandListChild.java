/*
 * Plain data holder for one entry, with a name, an icon drawable, a free string tag and an on/off
 * flag, each set and read through its own unchecked accessor pair.
 */
package melberel.scientific.apps.stroboskop;

import android.graphics.drawable.Drawable;

public class ExpandListChild {

    private boolean Active;
    private Drawable Icon;
    private String Name;
    private String Tag;

    public String getName() {
        return Name;
    }
    public void setName(String Name) { this.Name = Name; }

    public Drawable getIcon() { return Icon; }
    public void setIcon(Drawable Icon) { this.Icon = Icon; }

    /**
     * The flag is stored in Active but exposed as checked; it is false until setChecked is called.
     */
    public boolean getChecked() { return Active; }
    public void setChecked(boolean isActive) { this.Active = isActive; }

    public void setTag(String tag) {this.Tag = tag;}
    public String getTag() {return Tag;}
}
