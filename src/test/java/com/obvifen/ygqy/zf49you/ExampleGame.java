/*
 * Runs the SDK end to end the way a game would: main executes the play test through JUnitCore, and
 * play builds GameActivity under Robolectric, which calls init, login, setExtData and pay in turn,
 * waiting after each for an answer. Stub log lines go to standard output alongside the game's own
 * lines.
 */
package com.obvifen.ygqy.zf49you;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordavex.rh.sdk.Sjyxrh;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.LoginMessageInfo;
import com.dordavex7.config.AppConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example game: an Activity that calls Sjyxrh.init, login, setExtData and pay, and prints every callback it
 * gets, run under Robolectric. Settings: -Dagent, -Damount (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the test passed, 1 otherwise, for scripts.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws InterruptedException {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Sends Robolectric's log, including the stubs' Log.i lines, to standard output.
        ShadowLog.stream = System.out;
        // Without -Dagent the agent is "", and without -Damount the amount is "6".
        game.play(System.getProperty("agent", ""), System.getProperty("amount", "6"));
    }

    public static class GameActivity extends Activity {
        /**
         * Counts callbacks; await compares it with the count from before a step to see an answer.
         */
        private int answers;
        /**
         * Filled by the login callback and passed to pay; stays null if login never answered.
         */
        private String uid;

        private void print(String what) {
            answers++;
            System.out.println("game heard: " + what);
        }

        /** Runs the main looper until the SDK answers or 5 s have passed. */
        private void await(String step) throws InterruptedException {
            int before = answers;
            // Each round sleeps 50 ms, then runs main-looper tasks so callbacks posted there reach
            // print.
            for (int i = 0; i < 100 && answers == before; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A missing answer is printed, not thrown, so the remaining steps still run.
            if (answers == before) {
                System.out.println("game heard: no answer to " + step);
            }
        }

        void play(String agent, String amount) throws InterruptedException {
            // The game's keys for the platform's own SDK (route "1")
            AppConfig.appId = 378;
            AppConfig.appKey = "123456";
            Sjyxrh.init(this, 378, true, agent, new InitListener() {
                public void Success(String msg) {
                    print("init Success " + msg);
                }

                public void fail(String msg) {
                    print("init fail " + msg);
                }
            });
            await("init");
            Sjyxrh.login(this, 378, "123456", "s1", "portrait", obj -> {
                LoginMessageInfo login = (LoginMessageInfo) obj;
                uid = login.getUid();
                print("login " + login.getResult() + ", uid " + uid + ", token " + login.getToken()
                        + ", sign " + login.getSign());
            });
            await("login");
            // Role data goes in before pay so a route-"9" payment can carry it.
            Sjyxrh.getInstatnce(this).setExtData(this, agent, "1", "r1", "Knight", "12", "z1", "Zone 1", "100", "3", "Guild");
            Sjyxrh.pay(this, 378, "123456", agent, "s1", amount, "portrait", "cp-bill-1", uid, "0", "60", 10,
                    obj -> print("pay " + obj));
            await("pay");
        }
    }
}
