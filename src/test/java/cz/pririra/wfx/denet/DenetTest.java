package cz.pririra.wfx.denet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.pririra.wfx.denet.def.From;
import cz.pririra.wfx.denet.def.Type;
import cz.pririra.wfx.denet.err.ErrorHelper;
import cz.pririra.wfx.denet.err.Terror;
import cz.pririra.wfx.denet.exe.ParseException;
import cz.pririra.wfx.denet.exe.TabitException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under every server call: Denet parsing, Tabit tables, ErrorHelper. */
@RunWith(RobolectricTestRunner.class)
public class DenetTest {

	private static final String HEAD = "{\"name\":\"get_hash\",\"type\":\"response\",\"from\":\"server\",\"hash\":\"h1\",\"id\":7";

	private static void assertParseFails(String json, String message) {
		try {
			Denet.parse(json);
			fail("parsed: " + json);
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void parseReadsHeadAndDataAndRejectsEachMissingPart() throws Exception {
		Denet d = Denet.parse("{\"head\":" + HEAD + ",\"version\":3},\"data\":{\"state\":1}}");
		assertEquals("get_hash", d.getName());
		assertEquals(Type.RESPONSE, d.getType());
		assertEquals(From.SERVER, d.getFrom());
		assertEquals("h1", d.getHash());
		assertEquals(7, d.getId());
		assertEquals(3, d.getVersion());
		assertEquals(1, d.getData().getInt("state"));

		// version is optional
		assertEquals(0, Denet.parse("{\"head\":" + HEAD + "},\"data\":{}}").getVersion());

		assertParseFails("<html>502</html>", "Message is not JSON object");
		assertParseFails("{\"data\":{}}", "Missing head object");
		assertParseFails("{\"head\":" + HEAD + "}}", "Missing data object");
		String[] keys = { "name", "type", "from", "hash", "id" };
		for (String key : keys) {
			JSONObject head = new JSONObject(HEAD + "}");
			head.remove(key);
			assertParseFails("{\"head\":" + head + ",\"data\":{}}", "Missing " + key + " object");
		}
	}

	@Test
	public void tabitRoundTripKeepsColumnsAndRowsAndNeedsHeader() throws Exception {
		Tabit t = new Tabit("id", "skey", "name", "date", "state", "online");
		t.addData("1", "ABC", "Kitchen", "1700000000000", "1", "0");
		t.addData("2", "XYZ", "", "1700000000001", "0", "1");

		JSONObject json = Tabit.TabitToJson(t);
		assertEquals("id;skey;name;date;state;online", json.getString(Tabit.HEADER));

		Tabit back = Tabit.JsonToTabit(json);
		assertEquals(t.getHeader(), back.getHeader());
		assertEquals(2, back.getData().size());
		assertEquals("Kitchen", back.getData().get(0).getData(2));
		assertEquals("", back.getData().get(1).getData(2));
		assertEquals("1", back.getData().get(1).getData(5));
		assertEquals("", back.getData().get(1).getData(9));

		json.remove(Tabit.HEADER);
		try {
			Tabit.JsonToTabit(json);
			fail("no header accepted");
		} catch (TabitException e) {
			assertTrue(e.getMessage().contains("missing header"));
		}
	}

	@Test
	public void errorHelperReadsAnErrorDenet() throws Exception {
		Denet call = new Denet("check_hash", Type.CALL, From.CLIENT, "h2", 5, new JSONObject());
		Denet err = Denet.error(call, Terror.UNKNOWN_HASH, new JSONObject().put("hash", "h2"));

		assertEquals(Type.ERROR, err.getType());
		assertEquals("check_hash", err.getName());
		assertEquals(5, err.getId());
		assertEquals(8005, ErrorHelper.getErrorCode(err));
		assertEquals("ERR_UNKNOWN_HASH", ErrorHelper.getErrorName(err));
		assertEquals(Terror.UNKNOWN_HASH.getDesc(), ErrorHelper.getErrorDesc(err));
		assertEquals("h2", err.getData().getString("hash"));
		assertTrue(ErrorHelper.isError(err, Terror.UNKNOWN_HASH));
		assertFalse(ErrorHelper.isError(err, Terror.UNAUTHORIZED_ACCESS));

		Denet net = Denet.error(call, Terror.NETWORK, "refused");
		assertEquals(Terror.NETWORK.getDesc() + " - refused", ErrorHelper.getErrorDesc(net));

		Denet plain = Denet.response(call);
		assertEquals(-1, ErrorHelper.getErrorCode(plain));
		assertEquals("undef", ErrorHelper.getErrorName(plain));
		assertEquals("undef", ErrorHelper.getErrorDesc(plain));
		assertFalse(ErrorHelper.isError(plain, Terror.UNKNOWN_HASH));
	}
}
