/*
 * Checks the payment helpers without a screen: each channel's signature rule on fixed inputs,
 * PayResultChecker on an Alipay-style answer, Tenpay's token XML parser, the fixed-width extra
 * data of PayParams and order numbers built from the device id.
 */
package com.landalia.android.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.PayTask;
import com.landalia.android.payment.alipay.PayResultChecker;
import com.landalia.android.payment.alipay.RsaSigner;
import com.landalia.android.payment.tenpay.TenpayParseException;
import com.landalia.android.payment.tenpay.TenpaySigner;
import com.landalia.android.payment.tenpay.TokenResponseParser;
import com.landalia.android.payment.yeepay.YeepaySigner;
import com.landalia.android.payment2.SignUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P8: the channels' signatures, Tenpay's token reply, order numbers and extra data. */
@RunWith(RobolectricTestRunner.class)
public class SignParseTest {

	@Test
	public void signaturesFollowEachChannelsRule() {
		// Mo9: keys sorted, sign and sign_type left out, key appended, upper-case MD5
		Map<String, String> p = new HashMap<String, String>();
		p.put("b", "2");
		p.put("a", "1");
		p.put("sign", "x");
		p.put("sign_type", "MD5");
		assertEquals("C3ADE36F19BE6D39BAE19ED4E8673071", SignUtil.sign(p, "K")); // md5("a=1&b=2K")
		// Tenpay: values url-decoded, empty ones dropped, sorted, "&key=" appended: md5("a=无&b=2&key=KEY")
		assertEquals("E71FF0E09548B624F4429DA3CAC43311", TenpaySigner.sign("KEY", "b=2&a=%E6%97%A0&c=&d&sign="));
		// Yeepay: HMAC-MD5 (RFC 2104 test vector)
		assertEquals("750c783e6ab0b503eaa86e310a5db738", YeepaySigner.sign("what do ya want for nothing?", "Jefe"));
	}

	@Test
	public void alipayResultCheckTellsSignedTamperedAndUnsigned() throws Exception {
		// A fresh 1024-bit RSA pair each run means the check can pass only by verifying with the
		// public key it is given.
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		String pub = Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());
		String signed = "partner=\"P\"&out_trade_no=\"1\"&success=\"true\"";
		String sign = RsaSigner.sign(signed, Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()));
		String answer = "resultStatus={9000};memo={};result={" + signed + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
		// The untouched answer gives SIGN_OK; changing out_trade_no after signing gives
		// SIGN_FAILED; PayTask.UNPAID, which has no signed result, gives INVALID.
		assertEquals(PayResultChecker.SIGN_OK, new PayResultChecker(answer, pub).checkSign());
		assertEquals(PayResultChecker.SIGN_FAILED,
				new PayResultChecker(answer.replace("out_trade_no=\"1\"", "out_trade_no=\"2\""), pub).checkSign());
		assertEquals(PayResultChecker.INVALID, new PayResultChecker(PayTask.UNPAID, pub).checkSign());
	}

	@Test
	public void tokenReplyParsesToTagValuesAndBadXmlThrows() throws Exception {
		// Values are trimmed (" T42 " becomes "T42"), the empty err_info is dropped and root is
		// not an entry, so exactly two keys remain.
		HashMap m = TokenResponseParser.parseResponse("<root>\n<retcode>0</retcode><err_info/><token_id> T42 </token_id></root>");
		assertEquals("T42", m.get("token_id"));
		assertEquals("0", m.get("retcode"));
		assertEquals(2, m.size());
		try {
			// A closing tag that does not match its opening tag must raise TenpayParseException;
			// returning normally fails the test.
			TokenResponseParser.parseResponse("<root><token_id>T</tok></root>");
			fail();
		} catch (TenpayParseException expected) {
		}
	}

	@Test
	public void extraDataPadsOrCutsEachField() {
		PayParams p = new PayParams();
		p.extraId = "abc";
		// Without hasExtra only the id is used: left-padded with '_' to 16 characters, or cut to
		// its first 16.
		assertEquals("_____________abc", p.buildExtraData());
		p.extraId = "0123456789abcdefXYZ";
		assertEquals("0123456789abcdef", p.buildExtraData());
		p.hasExtra = true;
		p.extraId = "id";
		p.extraCode = "12345";
		p.extraSource = "s";
		p.extraTail = "t";
		// With hasExtra, pieces of 16, 4, 3, 16 and 10 characters follow one another; the code
		// "12345" is cut to "1234", and the source and tail are left-padded with '_'.
		assertEquals("______________id" + "1234" + "___" + "_______________s" + "_________t", p.buildExtraData());
	}

	@Test
	public void orderNoEndsInTheMirroredDeviceIdOrAKeptFallback() {
		Application app = RuntimeEnvironment.getApplication();
		// Granting READ_PHONE_STATE lets the device id set on the telephony shadow be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("123456789012345");
		// Order numbers have three parts split by 'l'; the last is the device id reversed and cut
		// to 12, since "123456789012345" reversed is "543210987654321". Passing 20 leaves the
		// middle part as 1 to 3 digits instead of ten.
		assertTrue(PayParams.generateOrderNo(app).matches("\\d{1,3}l\\d{10}l543210987654"));
		assertTrue(PayParams.generateOrderNo(app, 20).matches("\\d{1,3}l\\d{1,3}l543210987654"));

		shadowOf(tm).setDeviceId(null);
		// With no device id the tail is 15 digits, and a second call returns the same tail, so the
		// fallback is kept between calls.
		String tail = PayParams.generateOrderNo(app).split("l")[2];
		assertTrue(tail.matches("\\d{15}"));
		assertEquals(tail, PayParams.generateOrderNo(app).split("l")[2]);
	}
}
