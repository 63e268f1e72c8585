/*
 * Checks that MyPermission.CheckConsistence accepts a list whose request codes all differ, like
 * the app's 133 to 533, and rejects a list that repeats a code.
 */
package melberel.scientific.apps.stroboskop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class MyPermissionTest {

    private static ArrayList<MyPermission> withCodes(int... codes) {
        ArrayList<MyPermission> perms = new ArrayList<>();
        for (int code : codes)
            perms.add(new MyPermission("p" + code, code));
        return perms;
    }

    @Test
    public void checkConsistenceFailsOnlyWhenTwoPermissionsShareARequestCode() {
        MyPermission checker = new MyPermission("any", 0);
        assertTrue(checker.CheckConsistence(withCodes(133, 233, 333, 433, 533)));
        assertFalse(checker.CheckConsistence(withCodes(1, 2, 1)));
    }
}
