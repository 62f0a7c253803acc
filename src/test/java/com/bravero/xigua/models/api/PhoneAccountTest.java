/*
 * Exercises the phone-number flows of RegisterApis and LoginApis against a fresh replacement
 * server per test. Each flow has two steps. An apply or getVerifyCode call makes the server issue
 * a code, which the test reads from the server state and passes to the verify or bind call. Most
 * tests end by signing in with the phone number to show the account took effect.
 */
package com.bravero.xigua.models.api;

import static com.bravero.xigua.models.api.CoreTestSupport.Capture;
import static com.bravero.xigua.models.api.CoreTestSupport.await;
import static com.bravero.xigua.models.api.CoreTestSupport.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.http.dto.RegistrationResults;
import com.bravero.xigua.models.api.RegisterApis.MobileRegisterType;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The phone number jobs, as the register, password and settings screens call them: the code the
 * SMS would carry is read from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class)
public class PhoneAccountTest {

    /**
     * The same number is used in every test, and because each test starts its own server, the
     * number is never registered at the start.
     */
    private static final String PHONE = "13800000001";

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = CoreTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsRegistrationMakesAnAccountThatSignsInByPhone() throws Exception {
        Capture apply = new Capture();
        RegisterApis.applyMobileRegistry(PHONE, "secret1", "carol", MobileRegisterType.REGISTER, apply);
        // A successful apply only issues a code; the account is made by the verify step.
        assertTrue(await(apply).isSucceeded());

        Capture wrong = new Capture();
        // The wrong code is rejected, and the right code still works after it, so a failed try
        // must not cancel the issued code.
        RegisterApis.verifyMobileWithCode(PHONE, "secret1", "000000x", "carol", null, MobileRegisterType.REGISTER, wrong);
        assertFalse(await(wrong).isSucceeded());

        Capture verify = new Capture();
        RegisterApis.verifyMobileWithCode(PHONE, "secret1", server.state().verificationCode(PHONE), "carol", null,
                MobileRegisterType.REGISTER, verify);
        LoginUser user = await(verify);
        // The reply's msg is the failure message, shown if the assertion fails.
        assertTrue(user.msg, user.isSucceeded());
        // Verifying the code also signs the new user in.
        assertEquals("carol", CurrentUserApis.getCurrentUser().nickname);

        Capture login = new Capture();
        LoginApis.login(PHONE, "secret1", login);
        assertTrue(await(login).isSucceeded());
    }

    @Test
    public void takenNicknameComesBackWithAFreeOne() throws Exception {
        // The nickname is taken by an account registered with an email, not a phone.
        remote(server, null, "create_account", "account", "dave@example.com", "nickname", "carol", "password", "pw");
        Capture apply = new Capture();
        RegisterApis.applyMobileRegistry(PHONE, "secret1", "carol", MobileRegisterType.REGISTER, apply);
        RegistrationResults reply = await(apply);
        assertEquals(ServerState.NICKNAME_TAKEN, reply.errorCode);
        // The suggested nickname is the taken one with 1 appended.
        assertEquals("carol1", reply.recommendNickName);
    }

    @Test
    public void passwordRecoveryByCodeSetsTheNewPassword() throws Exception {
        remote(server, null, "create_account", "account", PHONE, "nickname", "carol", "password", "old-pw");
        Capture apply = new Capture();
        // Recovery asks for no password or nickname, so both are null here and in the verify call.
        RegisterApis.applyMobileRegistry(PHONE, null, null, MobileRegisterType.FIND_PASSWORD, apply);
        assertTrue(await(apply).isSucceeded());

        Capture verify = new Capture();
        RegisterApis.verifyMobileWithCode(PHONE, null, server.state().verificationCode(PHONE), null, null,
                MobileRegisterType.FIND_PASSWORD, verify);
        LoginUser verified = await(verify);
        assertTrue(verified.isSucceeded());

        RegisterApis.MobileAccountBaseParam param = new RegisterApis.MobileAccountBaseParam();
        param.mobileNumber = PHONE;
        param.password = "new-pw";
        // The token from the verify step authorises the reset.
        param.token = verified.token;
        Capture reset = new Capture();
        RegisterApis.findPassword(param, reset);
        assertTrue(await(reset).isSucceeded());

        Capture login = new Capture();
        LoginApis.login(PHONE, "new-pw", login);
        assertTrue(await(login).isSucceeded());
    }

    @Test
    public void boundPhoneNumberSignsIn() throws Exception {
        Capture registered = new Capture();
        RegisterApis.registerUser("erin@example.com", "erin", "pw", registered);
        assertTrue(await(registered).isSucceeded());

        Capture step1 = new Capture();
        // The first step returns the mobile, password and verifyToken, which bindMobile receives
        // back along with the code.
        RegisterApis.getVerifyCode(PHONE, "phone-pw", step1);
        BindMobileResult result = await(step1);
        assertTrue(result.isSucceeded());

        Capture bind = new Capture();
        RegisterApis.bindMobile(result.mobile, result.password, result.verifyToken,
                server.state().verificationCode(PHONE), bind);
        assertTrue(await(bind).isSucceeded());

        Capture login = new Capture();
        LoginApis.login(PHONE, "phone-pw", login);
        assertTrue(await(login).isSucceeded());
        // Signing in by phone reaches the account first registered with an email.
        assertEquals("erin", CurrentUserApis.getCurrentUser().nickname);
    }
}
