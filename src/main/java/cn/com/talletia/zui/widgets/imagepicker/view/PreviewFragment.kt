/*
 * Shows one Media item in a zoomable PhotoView, with a play button for videos. newInstance puts
 * the Media into the arguments under "media", and onViewCreated reads it back. onViewCreated then
 * binds both views, attaches a PhotoViewAttacher, shows the play button for videos and loads the
 * path through GlideUtils without disk cache. onDestroyView cleans up the attacher made in
 * onViewCreated, so it relies on that method having run first.
 */
package cn.com.talletia.zui.widgets.imagepicker.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.entity.Media

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class PreviewFragment : Fragment() {

    private var mAttacher: PhotoViewAttacher? = null
    private var mPhotoView: PhotoView? = null
    var play_view: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps this fragment instance across configuration changes, so its arguments and fields
        // survive the activity being recreated.
        retainInstance = true
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ui_preview_fragment_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the arguments bundle set by newInstance; the cast below also requires a non-null
        // Media under "media".
        val media = arguments!!.getParcelable<Media>("media")

        play_view = view.findViewById(R.id.play_view) as ImageView
        mPhotoView = view.findViewById(R.id.photoview) as PhotoView

        view.run {
            mAttacher = PhotoViewAttacher(mPhotoView)
            setPlayView(media as Media)
            GlideUtils.loadImageNoDiskCache(activity as Context,media.path,mPhotoView)
        }

    }

    fun setPlayView(media: Media) {
        // media type 3 is a video
        if (media.mediaType == 3) {
            play_view!!.visibility = View.VISIBLE
            play_view!!.setOnClickListener {
                val uri = Uri.parse(media.path)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "video/*")
                startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        // mAttacher is only assigned in onViewCreated, so this depends on the view having been
        // created.
        mAttacher!!.cleanup()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(media: Media?, label: String?): PreviewFragment {
            val f = PreviewFragment()
            val args = Bundle()
            args.putParcelable("media", media)
            f.arguments = args
            return f
        }
    }
}
