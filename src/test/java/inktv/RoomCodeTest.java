/*
 * Checks how the login screen turns a room code into the box's address, using its private
 * codeToServerIp and isValidCode through reflection. It also checks that a typed code failing the
 * check is refused with a toast before any request reaches the box. setUp opens a fresh login
 * screen, and both private methods run on it.
 */
package inktv;

import cn.com.torvania.network.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.activity.InKtvLoginActivity;
import stubs.box.BoxServer;

/** The room code rules: how a typed or scanned code becomes the box's address, and which codes are refused. */
@RunWith(RobolectricTestRunner.class)
public class RoomCodeTest {

	private InKtvLoginActivity login;

	@Before
	public void setUp() throws Exception {
		Room.freshProcess();
		login = Room.openLogin();
	}

	@After
	public void tearDown() {
		support.Logins.leave();
	}

	/**
	 * Reflection ties the test to the private method's name and parameter type; a rename fails
	 * with NoSuchMethodException, and anything the method throws arrives wrapped in
	 * InvocationTargetException.
	 */
	private String address(String code) throws Exception {
		Method m = InKtvLoginActivity.class.getDeclaredMethod("codeToServerIp", String.class);
		m.setAccessible(true);
		return (String) m.invoke(login, code);
	}

	private boolean valid(String code) throws Exception {
		Method m = InKtvLoginActivity.class.getDeclaredMethod("isValidCode", String.class);
		m.setAccessible(true);
		// The boxed Boolean result is unboxed on return.
		return (Boolean) m.invoke(login, code);
	}

	@Test
	public void tenCharacterCodeIsFourBytesXoredWithTheFirst() throws Exception {
		assertEquals("127.0.0.1", address("007F000001"));
		assertEquals("192.168.0.137", address("5A9AF25AD3"));
		// Lower-case hex gives the same address as upper case.
		assertEquals("192.168.0.137", address("5a9af25ad3"));
		assertEquals("127.0.0.1", address("017E010100"));
	}

	@Test
	public void eightCharacterCodeTakesTheHostFromItsThirdAndFourthCharacters() throws Exception {
		// '5' is index 4 (low 3 bits 100 -> 128), 'A' index 9: 192.168.0.137, the rest is ignored
		assertEquals("192.168.0.137", address("125A3456"));
		assertEquals("192.168.0.137", address("995A9999"));
		// With '1' in both host positions, the host part comes out as 0.
		assertEquals("192.168.0.0", address("1111" + "1111"));
	}

	@Test
	public void codesOfOtherLengthsOrWithLettersOutsideTheCodeAreRefused() throws Exception {
		assertTrue(valid("007F000001"));
		assertTrue(valid("125A3456"));
		assertFalse(valid("007F00001"));
		assertFalse(valid("007F0000011"));
		assertFalse(valid(""));
		assertFalse(valid("007F00000Z"));
		assertFalse(valid("12H45678"));
		assertFalse(valid("J123456789"));
		assertFalse(valid("zz12345678"));
	}

	@Test
	public void wrongCodeTypedIsRefusedWithoutDialingTheBox() {
		// Starting the box before typing lets its empty log and zero phone count show that nothing
		// was sent; the app's serverIp stays null.
		BoxServer box = Room.box();
		Room.typeCodeAndLogin(login, "007F00000Z");
		Room.idle();

		assertEquals(login.getString(R.string.string_0042), ShadowToast.getTextOfLatestToast());
		assertNull(Room.app().getServerIp());
		assertFalse(Room.app().isLoginKtv());
		assertFalse(login.isFinishing());
		assertTrue(box.requests().isEmpty());
		assertEquals(0, box.phoneCount());
	}
}
