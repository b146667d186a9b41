/*
 * ActionMode callback for a TextView that replaces the system selection menu with one item for
 * each activity that handles a custom search-word action, read from a string resource, with type
 * text/plain. onPrepareActionMode queries the package manager and attaches an explicit intent to
 * each item. onActionItemClicked adds the selected text and the calling app's package name and
 * label to that intent, then starts it. Clicks on items with any other action return false and are
 * left unhandled.
 */
package com.xh.dict.mutual

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.Editable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

class SimpleActionModeCallBack(private val textView: TextView, private val context: Context) : ActionMode.Callback {

    /**
     * This is the base menu order: the item for the activity at index i gets order 100 + i, so the
     * third resolved activity is ordered 102, keeping the query's order.
     */
    private val MENU_ITEM_ORDER_PROCESS_TEXT_INTENT_ACTIONS_START: Int = 100;

    /**
     * Read once at construction; both the activity query and the click check match against this
     * action.
     */
    private val action: String = context.getString(R.string.mutual_dict_search_word_action);

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Clearing drops the system items such as copy and paste, and the list is rebuilt each
        // time the mode is prepared.
        menu.clear()
        val packageManager = context.packageManager

        val supportedActivities: List<ResolveInfo> = getXHSupportedActivities(packageManager)
        for ((idx, resolveInfo) in supportedActivities.withIndex()) {
            menu.add(
                Menu.NONE, Menu.NONE,
                MENU_ITEM_ORDER_PROCESS_TEXT_INTENT_ACTIONS_START + idx,
                resolveInfo.loadLabel(packageManager)
            ).setIntent(createProcessTextIntentForResolveInfo(resolveInfo, textView))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val intent = item.intent

        // Items are recognised only by their intent action; anything else returns false and is not
        // consumed.
        when (intent?.action) {
            action -> {

                // Without a selection, no EXTRA_PROCESS_TEXT is added, but the activity is still
                // launched.
                if (textView.hasSelection()) {
                    val min: Int = textView.selectionStart
                    val max: Int = textView.selectionEnd
                    val text: CharSequence = textView.text;
                    // The selection start can be past the end after a backward drag, e.g. start 8
                    // and end 3 give subSequence(3, 8).
                    val selectedAsString = if (min > max) {
                        text.subSequence(max, min).toString();
                    } else {
                        text.subSequence(min, max).toString();
                    }

                    intent.putExtra(Intent.EXTRA_PROCESS_TEXT, selectedAsString);
                }
                intent.putExtra("package_name", context.packageName)
                val applicationLabel = context.packageManager.getApplicationLabel(context.applicationInfo)
                intent.putExtra("package_label", applicationLabel)

                context.startActivity(item.intent)
                return true
            }
            else -> return false
        }

    }

    override fun onDestroyActionMode(mode: ActionMode) {}

    /**
     * The read-only flag tells the target whether the text may be replaced, and the class name
     * makes the intent explicit for exactly that resolved activity.
     */
    private fun createProcessTextIntentForResolveInfo(info: ResolveInfo, view: TextView): Intent {
        return createProcessTextIntent()
            .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, !isEditable(view))
            .setClassName(info.activityInfo.packageName, info.activityInfo.name)
    }

    private fun isEditable(view: TextView?): Boolean {
        // Counts as editable only if the text is Editable, the view accepts an input method, and
        // the view is enabled.
        return view != null && (view.text is Editable) && view.onCheckIsTextEditor() && view.isEnabled
    }

    /**
     * 获取所有能处理本搜词动作的Activity。
     */
    private fun getXHSupportedActivities(packageManager: PackageManager?): List<ResolveInfo> {
        val result: MutableList<ResolveInfo> = ArrayList()
        // A null package manager or query result yields an empty list, leaving the menu empty
        // after the clear.
        packageManager?.queryIntentActivities(createProcessTextIntent(), 0)?.forEach {
            result.add(it)
        }
        return result
    }

    private fun createProcessTextIntent(): Intent {
        return Intent()
            .setAction(action)
            .setType("text/plain")
    }
}
