/*
 * Opens the users window once in @BeforeClass, after a full start, by typing the default admin
 * password into the password dialog. All tests then share that window and the database, so each
 * uses its own user names. enter, select and names act on the window through the event thread.
 * Field 0 is the name, field 1 the password, and the combo index is the access level. DBHelper
 * reads back what was stored, and getUserAccess returns -1 for an unknown name.
 */
package gui;

import static gui.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

import org.junit.BeforeClass;
import org.junit.Test;

import channelserver.DBHelper;

public class UsersTest {

    /**
     * One window serves every test, so a test must not rely on the order in which the tests run.
     */
    private static UsersFrame frame;

    /** A started program, its users window opened with the default admin's password. */
    @BeforeClass
    public static void openUsers() throws Exception {
        freshStart();
        installed();
        start();
        frame = Tray.tray.usersFrame;
        menu("Users");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Tray.tray.passDialog.isVisible();
            }
        });
        InputDialog.superPassField.setText("5492");
        click(Tray.tray.passDialog, "OK");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return frame.isVisible();
            }
        });
    }

    /** Types name and password, chooses the access and presses the button. */
    private static void enter(final String name, final String password, final int access, String button) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                List<JTextField> fields = all(frame, JTextField.class);
                fields.get(0).setText(name);
                fields.get(1).setText(password);
                // The chosen index becomes the stored access: index 1 gives getUserAccess 1.
                all(frame, JComboBox.class).get(0).setSelectedIndex(access);
                return null;
            }
        });
        click(frame, button);
    }

    private static void select(final String name) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // false leaves the list unscrolled; only the selection matters.
                all(frame, JList.class).get(0).setSelectedValue(name, false);
                return null;
            }
        });
    }

    private static String names() throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                return all(frame, JList.class).get(0).getModel().toString();
            }
        });
    }

    @Test
    public void addsAndDeletesUsers() throws Exception {
        enter("oper1", "pass1234", 1, "Add");
        enter("oper2", "pass5678", 1, "Add");
        // The list starts with the admin created at start, then the users in the order they were
        // added.
        assertEquals("[admin, oper1, oper2]", names());
        assertTrue(DBHelper.checkUser("oper1", "pass1234"));
        assertEquals(1, DBHelper.getUserAccess("oper1"));

        // A name that exists already must be refused with an error and keep its old password.
        enter("oper1", "other123", 0, "Add");
        assertTrue(error().startsWith("Error: "));
        assertTrue(DBHelper.checkUser("oper1", "pass1234"));

        select("oper2");
        click(frame, "Delete");
        assertEquals("[admin, oper1]", names());
        // -1 shows the deleted user is gone from the database.
        assertEquals(-1, DBHelper.getUserAccess("oper2"));
    }

    @Test
    public void anUntouchedPasswordIsKeptAndAChangedOneReplacesIt() throws Exception {
        enter("oper3", "pass1234", 1, "Add");
        select("oper3");
        onEdt(new Callable<Object>() {
            public Object call() {
                // Only the access changes and the password field is left as loaded, so saving must
                // keep the stored password.
                all(frame, JComboBox.class).get(0).setSelectedIndex(0);
                return null;
            }
        });
        click(frame, "Save");
        assertEquals(0, DBHelper.getUserAccess("oper3"));
        assertTrue(DBHelper.checkUser("oper3", "pass1234"));

        select("oper3");
        // Typing a new password and saving replaces the old one.
        enter("oper3", "newpass9", 0, "Save");
        assertTrue(DBHelper.checkUser("oper3", "newpass9"));
        assertFalse(DBHelper.checkUser("oper3", "pass1234"));
    }

    @Test
    public void aRefusedNameOrPasswordWritesNothing() throws Exception {
        // A two-character name and the password a_b! are each refused, and neither user is
        // written. Only the password field is checked for the mark, since that attempt is the last
        // one.
        enter("ab", "pass1234", 1, "Add");
        enter("oper4", "a_b!", 1, "Add");
        assertEquals(-1, DBHelper.getUserAccess("ab"));
        assertEquals(-1, DBHelper.getUserAccess("oper4"));
        List<JTextField> fields = all(frame, JTextField.class);
        assertTrue(((CompoundBorder) fields.get(1).getBorder()).getOutsideBorder() instanceof InvalidBorder);
    }
}
