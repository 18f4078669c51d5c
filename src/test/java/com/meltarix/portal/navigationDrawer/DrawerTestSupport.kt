/*
 * Shared helpers for the drawer tests. They create accounts with a given folder list, poll the
 * main looper until a condition holds, and read the rows of the Compose drawer, the classic
 * drawer's folder lists and the main mail list. Accounts are written through the application
 * component into preferences and the folder repository before any activity starts, so the drawer
 * finds them on its first load. The Compose readers force a frame and a layout on every call
 * before they read the semantics tree.
 */
package com.meltarix.portal.navigationDrawer

import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.account.Account
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerOneInboxFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFolderRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.network.MailBackendClient.RemoteFolder
import com.meltarix.portal.ui.main.MailListRecyclerViewAdapter
import de.web.mobile.android.mail.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.ContinuationInterceptor

/**
 * Accounts with folders as the back-end lists them, and ways to read what the drawer shows.
 */
object DrawerTestSupport {
    val component get() = ComponentProvider.getApplicationComponent()

    /**
     * Commits synchronously, so an activity built right afterwards already reads the classic
     * drawer setting.
     */
    fun useClassicDrawer() = component.preferences.preferences.edit().putBoolean("debug_newNavDrawer_enabled", false).commit()

    /**
     * The account is added before its folders are stored, because the folders are keyed by
     * account.id as it stands after addNewAccount; when no folders are given, the account is
     * stored with an empty list.
     */
    fun account(login: String, brand: Int = Account.BRAND_GMXCOM, vararg folders: RemoteFolder): Account {
        val account = Account().apply {
            loginName = login
            email = login
            setEuebrand(brand)
            storeUri = "http://127.0.0.1:18791"
            initCapabilities()
        }
        component.preferences.addNewAccount(account)
        component.folderRepository.replaceFolders(account.id, folders.toList())
        return account
    }

    /**
     * Nine folders given as id, name, type and a fourth value that the tests treat as the unread
     * count: Inbox's 3 is the account's unread total in the classic test, and Sent's type 2 is the
     * type the main fragment receives.
     */
    val mailFolders = arrayOf(
        RemoteFolder(1, "Inbox", 1, 3), RemoteFolder(2, "Sent", 2, 0), RemoteFolder(3, "Drafts", 3, 0),
        RemoteFolder(4, "Trash", 4, 0), RemoteFolder(5, "Spam", 5, 1), RemoteFolder(6, "Holidays", 7, 0),
        RemoteFolder(10, "Newsletters", 10, 4), RemoteFolder(11, "Orders", 11, 1), RemoteFolder(12, "General", 12, 2)
    )

    /**
     * Drains the main looper before each check, so posted work lands first; it sleeps 10 ms
     * between rounds so background threads can progress, and fails with "timed out" after ten
     * seconds.
     */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }

    // Compose lays its changes out when drawn, and Robolectric draws no frames: a layout pass stands in for the frame.
    // Robolectric also empties the main looper between tests, and with it a dispatch that Compose's main dispatcher
    // had posted, which then waits for it for the rest of the run: each read hands that dispatcher its frame first.
    fun FragmentActivity.drawerRows(): List<SemanticsNode> =
        ((supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG)!!.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest)
            .also { composeFrame.doFrame(SystemClock.uptimeMillis() * 1_000_000); it.view.requestLayout(); shadowOf(Looper.getMainLooper()).idle() }.semanticsOwner.rootSemanticsNode.inOrder()
    /**
     * Reads, by reflection, the private dispatchCallback of the dispatcher behind
     * AndroidUiDispatcher.Main, so drawerRows can run Compose's frame callback by hand.
     */
    private val composeFrame get() = AndroidUiDispatcher.Main[ContinuationInterceptor]!!.let { dispatcher ->
        AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher) as Choreographer.FrameCallback
    }
    /**
     * Depth-first, with each parent before its children, which gives the top-to-bottom order the
     * tests compare text lists against.
     */
    private fun SemanticsNode.inOrder(): List<SemanticsNode> = listOf(this) + children.flatMap { it.inOrder() }
    /**
     * A row's text is its first Text entry, or its first content description when it has no text;
     * rows with neither give null, and drawerTexts drops them.
     */
    private fun SemanticsNode.text() =
        (config.getOrNull(SemanticsProperties.Text) ?: config.getOrNull(SemanticsProperties.ContentDescription))?.first()?.toString()
    fun FragmentActivity.drawerTexts() = drawerRows().mapNotNull { it.text() }
    fun FragmentActivity.drawerRow(text: String) = drawerRows().firstOrNull { it.text() == text }
    /**
     * Throws if no row carries the text or if that row has no click action.
     */
    fun FragmentActivity.clickDrawerRow(text: String) = drawerRow(text)!!.config[SemanticsActions.OnClick].action!!.invoke()

    // The main content's mail list, beside the smart-inbox header.
    fun FragmentActivity.mailSubjects() = ((supportFragmentManager.findFragmentById(R.id.host_container)!!.requireView()
        .findViewById<View>(R.id.smartInboxHeaderContainer).parent as ViewGroup)
        .children.filterIsInstance<RecyclerView>().single().adapter as MailListRecyclerViewAdapter).currentList.map { it.subject }

    /**
     * Display names in adapter order; virtual folders resolve their name from a string resource,
     * and the others use their own name.
     */
    fun RecyclerView.folderNames(): List<String> = (adapter as NavigationDrawerFolderRecyclerViewAdapter).currentList.map { it.displayName() }

    fun RecyclerView.folderRows(): List<NavigationDrawerFolderRepresentation> = (adapter as NavigationDrawerFolderRecyclerViewAdapter).currentList

    /**
     * The when has no else branch, so it must name every representation type the adapter can hold.
     */
    private fun NavigationDrawerFolderRepresentation.displayName() = when (this) {
        is NavigationDrawerVirtualFolderRepresentation -> RuntimeEnvironment.getApplication().getString(nameWithPlaceHolderResource)
        is NavigationDrawerOneInboxFolderRepresentation -> name
        is NavigationDrawerNonVirtualFolderRepresentation -> name
    }
}
