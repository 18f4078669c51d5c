/*
 * Starts the app as a launcher would. The loop in start builds each activity, idles the main
 * looper, and follows the next started intent until none is left. The last activity is the one
 * dumped. If that activity is the login screen and start.login is set, the user's input is typed
 * in and the loop waits for the next screen or an error. dump walks the visible view tree and adds
 * the texts of Compose hosts. The companion object starts the servers before the class runs and
 * closes them afterwards.
 */
package com.meltarix.portal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.standin.OxJumpStandIn
import com.meltarix.portal.standin.SignInStandIn
import com.meltarix.portal.standin.TrackingServerStandIn
import de.web.mobile.android.mail.R
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Paths

/**
 * The start command (see README), not a test: starts the app as the launcher would, opens the
 * drawer of the main screen as a user would, and writes the visible views (with the texts of Compose
 * views) of the screen it shows to target/screen.txt, and what the tracking stand-in received to
 * target/tracking.txt. With -Dstart.login=... -Dstart.password=..., it signs in on the login screen the
 * way a user would, against the sign-in and mail back-end stand-ins fed from stubs/.../standin/mailboxes.json.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Null when the package has no launcher activity. The loop then never runs, and activity!!
        // below throws.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start and resume and makes it visible.
            activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            // Idling runs every task queued on the main looper, so work posted during startup can
            // start the next activity before the check below.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Takes the next intent the application started, or null, which ends the loop. For
            // example, if A starts B and B starts nothing, the loop builds A, then B, and stops
            // with activity B.
            intent = shadowOf(app).nextStartedActivity
            val login = System.getProperty("start.login")
            // Sign-in is tried only when the login screen is the final screen and start.login is
            // set.
            if (intent == null && activity is LoginActivity && login != null) {
                activity.findViewById<EditText>(R.id.login_email)!!.setText(login)
                activity.findViewById<EditText>(R.id.login_password)!!.setText(System.getProperty("start.password", ""))
                activity.findViewById<View>(R.id.login_sign_in)!!.performClick()
                // The wait for a result is capped at 20 seconds.
                val deadline = System.currentTimeMillis() + 20_000
                // The wait ends at the first of three events: an activity was started, the error
                // view is shown, or the deadline passed. Every 20 ms the main looper is idled so
                // that sign-in callbacks posted to it run.
                while (intent == null && !activity.findViewById<View>(R.id.login_error)!!.isShown && System.currentTimeMillis() < deadline) {
                    Thread.sleep(20)
                    shadowOf(android.os.Looper.getMainLooper()).idle()
                    // Reads the intents started by this activity. A non-null intent sends the
                    // outer loop on to build that screen.
                    intent = shadowOf(activity).nextStartedActivity
                }
                // Clearing the property means a later pass that reaches the login screen again
                // does not sign in a second time.
                System.clearProperty("start.login")
            }
        }
        if (activity is HostActivity) {
            // Opens the drawer without animation, so it is open before the views are dumped.
            activity.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout)!!.openDrawer(android.view.Gravity.START, false)
            // 100 rounds of 20 ms give about 2 seconds of idling, so drawer content posted to the
            // main looper can appear.
            repeat(100) {
                Thread.sleep(20)
                shadowOf(android.os.Looper.getMainLooper()).idle()
            }
        }
        // The first line names the class of the screen shown. activity!! throws if the loop never
        // ran.
        val screen = StringBuilder("${activity!!.javaClass.name}\n")
        dump(activity.window.decorView, "", screen)
        File("target/screen.txt").writeText(screen.toString())
        print(screen)
    }

    private fun dump(view: View, indent: String, out: StringBuilder) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        // runCatching is needed because an id with no resource entry makes getResourceEntryName
        // throw; such a view is printed without an id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append(indent).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        // A Compose host lists its semantic texts two spaces deeper than its own line, in the
        // order semanticsTexts returns them.
        if (view is ViewRootForTest) {
            // The layout is requested and the looper idled so the semantics tree is up to date
            // before it is read.
            view.view.requestLayout()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            semanticsTexts(view.semanticsOwner.rootSemanticsNode).forEach { out.append(indent).append("  \"").append(it).append("\"\n") }
        }
        // Children are dumped depth-first, each level indented two more spaces.
        if (view is ViewGroup) (0 until view.childCount).forEach { dump(view.getChildAt(it), "$indent  ", out) }
    }

    /** The texts a Compose view shows, in order. */
    private fun semanticsTexts(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.toString()) +
            node.children.flatMap { semanticsTexts(it) }

    companion object {
        private lateinit var trackingServer: TrackingServerStandIn
        /**
         * The path is relative, so it resolves against the working directory the tests run in.
         */
        private val mailboxes = Paths.get("stubs/com/meltarix/portal/standin/mailboxes.json")
        private lateinit var signIn: SignInStandIn
        private lateinit var mailBackend: MailBackendStandIn
        private lateinit var oxJump: OxJumpStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            trackingServer = TrackingServerStandIn()
            // SignInStandIn and MailBackendStandIn load the same file, so they both work from the
            // same mailboxes.
            signIn = SignInStandIn().apply { load(mailboxes) }
            mailBackend = MailBackendStandIn().apply { load(mailboxes) }
            oxJump = OxJumpStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() {
            trackingServer.close()
            signIn.close()
            mailBackend.close()
            oxJump.close()
            // The file is written after the servers are closed, one request per line with a final
            // newline. With no requests, the file holds just a newline.
            File("target/tracking.txt").writeText(trackingServer.requests.joinToString("\n", postfix = "\n"))
        }
    }
}
