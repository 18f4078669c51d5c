/*
 * Exercises the ad image loader against a local HTTP server. One test expects the image to arrive
 * as a bitmap at the pixel size the server sent. The other expects a failed download to leave the
 * ImageView's drawable untouched. The server counts every request in a shared counter, which the
 * failure test polls to know a load was attempted before it checks the view. Each test adds an
 * account and launches HostActivity so the ImageView gets an activity context, and the server is
 * stopped after every test.
 */
package com.meltarix.portal.mail.maillist.ads

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import com.meltarix.portal.account.Account
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.mail.R
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.standin.CriteoStandIn
import com.meltarix.portal.ui.HostActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CriteoImageLoaderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val requests = AtomicInteger()
    /**
     * Port 0 lets the system choose a free loopback port, which url reads back through
     * server.address.port; a backlog of 0 asks for the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // A 30 by 20 PNG, encoded once; the first test compares the loaded bitmap against exactly
        // these dimensions.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        createContext("/") { exchange ->
            requests.incrementAndGet()
            if (exchange.requestURI.path == "/ad.png") {
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.write(png)
            } else {
                // Length -1 means no body follows, so /gone.png and any other path get an empty
                // 404.
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun imageViewOnScreen(): ImageView {
        ComponentProvider.getApplicationComponent().preferences.addNewAccount(Account().apply { loginName = "anna@example.org" })
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(HostActivity::class.java, launchIntent).setup().get()
        return ImageView(activity)
    }

    private fun url(path: String) = URL("http://127.0.0.1:${server.address.port}$path")

    @Test
    fun theRegisteredLoaderLoadsTheImageAtItsOriginalSize() {
        assertEquals(app.getString(R.string.criteo_publisher_id), CriteoStandIn.getPublisherId())
        val imageView = imageViewOnScreen()

        CriteoStandIn.showNativeAdImage(url("/ad.png"), imageView, ColorDrawable(Color.GRAY))

        waitUntil { imageView.drawable is BitmapDrawable }
        val bitmap = (imageView.drawable as BitmapDrawable).bitmap
        // Matching 30 by 20 shows the image was neither scaled nor cropped on its way into the
        // view.
        assertEquals(listOf(30, 20), listOf(bitmap.width, bitmap.height))
    }

    @Test
    fun aFailedLoadLeavesTheViewAsItWas() {
        val imageView = imageViewOnScreen()
        val before = ColorDrawable(Color.BLUE)
        imageView.setImageDrawable(before)

        CriteoStandIn.showNativeAdImage(url("/gone.png"), imageView, ColorDrawable(Color.GRAY))

        // After the request has been made, fifty rounds of draining the main looper with 10 ms
        // pauses give the failed load about half a second to touch the view before the drawable is
        // compared by identity.
        waitUntil { requests.get() > 0 }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertSame(before, imageView.drawable)
    }
}
