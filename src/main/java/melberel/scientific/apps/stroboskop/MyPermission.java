/*
 * Pairs a permission name with a request code and a granted flag, which starts false and changes
 * only through setGranted; an instance method also checks a list of these objects for repeated
 * request codes.
 */
package melberel.scientific.apps.stroboskop;

import java.util.ArrayList;

public class MyPermission {

    private String _permission_name = "";
    private int _requestCode = -1;
    private boolean _AccessGranted = false;

    public MyPermission(String name, int requestCode){
        _permission_name = name;
        _requestCode = requestCode;
    }

    // True when no two permissions in the list share a request code
    public boolean CheckConsistence(ArrayList<MyPermission> perms){
        boolean feed_back = true;
        if(perms != null) {
            int max = perms.size();
            // Each pair is compared once (m > i), so a null, empty or one-item list gives true;
            // codes 1, 2, 1 turn it false at pair (0, 2).
            for (int i = 0; i < max - 1; i++){
                for(int m = i + 1; m < max; m++) {
                    // This instance's own request code takes no part in the check.
                    feed_back &= perms.get(i).getRequestCode() != perms.get(m).getRequestCode();
                }
            }
        }
        return feed_back;
    }

    public boolean getGranted(){
        return _AccessGranted;
    }
    public void setGranted(boolean value) {_AccessGranted = value;}
    public String getName(){
        return _permission_name;
    }
    public int getRequestCode(){
        return _requestCode;
    }
}
