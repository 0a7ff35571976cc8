/*
 * Shows a picture topic, passed in the arguments under "param", by loading its language's address
 * into an ImageView with Glide. A tap hands the topic to the shared ChristHolidayApplication's
 * openLink.
 */
package cn.com.talletia.ztechrist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.manager.ChristHolidayApplication;

import com.bumptech.glide.Glide;

/**
 * A picture topic ("param"): the picture in the user's language; a tap opens the topic's link.
 */
public class ADImgFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TopicEntity entity = (TopicEntity) requireArguments().getSerializable("param");
        // isEn is read once when the view is built, so a later language change shows only after
        // the view is made again.
        final ChristHolidayApplication application = ADChristImpl.getInstance().application;
        ImageView imageView = new ImageView(requireContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the request to this fragment's lifecycle. FIT_CENTER scales the
        // whole picture to fit inside the view.
        Glide.with(this).load(application.isEn ? entity.getEnUrl() : entity.getUrl()).into(imageView);
        // The lambda keeps the entity and application captured above, so a tap uses the topic this
        // view was built for.
        imageView.setOnClickListener(v -> application.openLink(entity));
        return imageView;
    }
}
