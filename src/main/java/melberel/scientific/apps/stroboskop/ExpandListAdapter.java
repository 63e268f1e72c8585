/*
 * Feeds an ExpandableListView from a list of ExpandListGroup objects, each holding ExpandListChild
 * rows, and reads counts and items from that same list on every call rather than from a copy.
 * Group rows show no text of their own. Each child row is a checkable text line carrying the
 * child's name, checked state and icon.
 */
package melberel.scientific.apps.stroboskop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Adapter of the running-apps list: each group is a plain row that expands, each child row shows
 * the name, icon and checked state of its ExpandListChild.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ExpandListGroup> groups;

    public ExpandListAdapter(Context context, ArrayList<ExpandListGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() { return groups.size(); }

    @Override
    public int getChildrenCount(int groupPosition) { return groups.get(groupPosition).getItems().size(); }

    @Override
    public Object getGroup(int groupPosition) { return groups.get(groupPosition); }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Ids are positions, so a row's id changes when items before it are added or removed;
     * hasStableIds() reports false to match.
     */
    @Override
    public long getGroupId(int groupPosition) { return groupPosition; }

    @Override
    public long getChildId(int groupPosition, int childPosition) { return childPosition; }

    @Override
    public boolean hasStableIds() { return false; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is returned as it is: nothing from the group is written into it.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast below relies on the multiple-choice layout's root being a CheckedTextView. A
        // recycled row gets its text, check mark and icon overwritten on each call, so nothing
        // from the previous child stays.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        ExpandListChild child = (ExpandListChild) getChild(groupPosition, childPosition);
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(child.getName());
        row.setChecked(child.getChecked());
        // The icon is drawn at a fixed size, since a wallpaper's own size fills the screen.
        Drawable icon = child.getIcon();
        if (icon != null) {
            // This is 32 dp in pixels: at density 2.0 the icon is 64 × 64.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
        }
        // setCompoundDrawables draws with the bounds already set, which is why they are set above.
        // A null icon leaves the row without one.
        row.setCompoundDrawables(icon, null, null, null);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
