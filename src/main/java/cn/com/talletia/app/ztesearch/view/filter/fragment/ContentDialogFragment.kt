/*
 * Hosts a content filter dialog in a dialog fragment, sharing the ContentSearchViewModel owned by
 * the parent fragment and passing SearchEvent messages from the EventBus on to that dialog.
 * newInstace stores the space id in the arguments. onCreate resolves the view model and registers
 * for events before onCreateDialog builds the dialog from them, and onDestroy unregisters.
 */
package cn.com.talletia.app.ztesearch.view.filter.fragment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.view.filter.dialog.ContentFilterDialog
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContentDialogFragment : AppCompatDialogFragment() {

    /**
     * Stays null when the fragment has no parent fragment, and the dialog is then built with null.
     */
    private var mViewModel: ContentSearchViewModel? = null

    companion object {
        fun newInstace(spaceId:String?): ContentDialogFragment {
            val args = Bundle()
            val fragment = ContentDialogFragment()
            args.putString("extra_space_id",spaceId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A provider scoped to the parent returns the same view model instance the parent uses, so
        // filter choices made in the dialog are visible to the parent.
        parentFragment?.let { parent->
            mViewModel = ViewModelProvider(parent).get(ContentSearchViewModel :: class.java)
        }

        EventBus.getDefault().register(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        println("DocumentDialogFragment  onCreateDialog")
        // A missing argument becomes an empty string rather than null.
        val spaceId = arguments?.getString("extra_space_id") ?: ""


        // Falls back to the base dialog when the fragment is not attached to an activity.
        return activity?.let {
                ContentFilterDialog(it as Activity, mViewModel,this,spaceId)
            } ?: super.onCreateDialog(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SearchEvent) {
        // Events that arrive while no dialog exists are dropped, and any type other than 1 or 4 is
        // ignored.
        if (dialog != null) {
            dialog  as ContentFilterDialog
            when(event.type){
                1->{
                    (dialog as ContentFilterDialog).updateSourceSelect(event.data)
                }
                4->{
                    (dialog as ContentFilterDialog).updateAuthorsSelect(event.data)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        println("DocumentDialogFragment  onDestroy")
    }

}
