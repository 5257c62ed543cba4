/*
 * Shows a list of titled explanations over the activity's content while a permission prompt is up,
 * and removes them once the activity comes back from it. showFromActivity creates the fragment,
 * hands it the items through the items property, adds it over android.R.id.content and registers a
 * lifecycle observer on the activity. The fragment builds its list from items in onViewCreated.
 * The observer removes the fragment on the first resume that follows a pause.
 */
package com.tormevex.base.ui.fragment.requestpermissionexplain

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormevex.base.databinding.BaseFragmentRequestPermissionExplainBinding
import com.tormevex.base.databinding.BaseItemRequestPermissionExplainBinding
import com.tormevex.base.ui.BaseListAdapter
import com.tormevex.base.ui.DataBindingFragment

/**
 * Panel over the top of the screen that tells why a permission is asked while the system's
 * permission prompt shows. It goes away by itself when the activity comes back from that prompt.
 */
class RequestPermissionExplainFragment : DataBindingFragment<BaseFragmentRequestPermissionExplainBinding>() {

    data class ExplainItem(val title: String, val explain: String)

    class ExplainAdapter : BaseListAdapter<ExplainItem, BaseItemRequestPermissionExplainBinding>() {
        /**
         * Rows are matched by title alone, so two items with the same title count as one row that
         * changed.
         */
        override fun areItemsTheSame(oldItem: ExplainItem, newItem: ExplainItem) = oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: ExplainItem, newItem: ExplainItem) = oldItem == newItem

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = (holder as ViewHolder<*>).binding as BaseItemRequestPermissionExplainBinding
            val item = getItems()[position]
            binding.title.text = item.title
            binding.explain.text = item.explain
        }
    }

    /**
     * showFromActivity sets this before the fragment is committed; onViewCreated reads it once, so
     * later changes are not shown.
     */
    var items: List<ExplainItem> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Items and the activity observer do not survive recreation, so a restored panel removes itself.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        val adapter = ExplainAdapter()
        binding.explainList.layoutManager = LinearLayoutManager(requireContext())
        binding.explainList.adapter = adapter
        adapter.submitList(items)
    }

    companion object {
        const val TAG = "RequestPermissionExplainFragment"

        /** Shows the items over the activity's content until the activity is resumed after the prompt. */
        @JvmStatic
        fun showFromActivity(activity: FragmentActivity, items: List<ExplainItem>) {
            // A finishing activity, or one whose state is already saved, gets no panel and no
            // observer.
            if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
            val fragment = RequestPermissionExplainFragment()
            fragment.items = items
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, TAG)
                .commitAllowingStateLoss()
            // Adding an observer to a lifecycle that is already resumed replays its events up to
            // onResume at once; prompted stays false until a real pause, so that replayed resume
            // leaves the panel up.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                private var prompted = false

                override fun onPause(owner: LifecycleOwner) {
                    prompted = true
                }

                override fun onResume(owner: LifecycleOwner) {
                    if (!prompted) return
                    // The observer unregisters before the state check, so it acts on one pause and
                    // resume pair only.
                    activity.lifecycle.removeObserver(this)
                    if (!activity.supportFragmentManager.isStateSaved) {
                        activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                    }
                }
            })
        }
    }
}
