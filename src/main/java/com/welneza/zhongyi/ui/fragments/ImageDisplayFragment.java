/*
 * Fragment page that shows one photo full screen in a zoomable image view. newInstance stores the
 * photo in the arguments, and onActivityCreated reads it back and starts a Universal Image Loader
 * load whose callbacks toggle a progress animation and a failure hint. Each UI change goes through
 * the activity's UI thread and is skipped when the fragment has no activity. Tapping the failure
 * hint retries the load, and a confirmed single tap on the image closes the hosting activity.
 */
package com.welneza.zhongyi.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.ImageGestureListener;
import com.welneza.zhongyi.widgets.MultiTouchZoomableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageDisplayFragment extends BaseFragment implements View.OnClickListener, ImageGestureListener {
    private static final String TAG = ImageDisplayFragment.class.getSimpleName();

    private MultiTouchZoomableImageView image;
    private View v;
    private TextView failedHint;

    private Photo photo;

    /**
     * The photo travels as a Serializable under the key photo, which onActivityCreated reads with
     * the same key; fragment arguments are kept when the fragment is recreated.
     */
    public static ImageDisplayFragment newInstance(Photo photo) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        ImageDisplayFragment fg = new ImageDisplayFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_image_display, null);
        image = (MultiTouchZoomableImageView) v.findViewById(R.id.scale_image);

        failedHint = (TextView) v.findViewById(R.id.failed_hint);
        failedHint.setOnClickListener(this);

        // The image view reports its gestures back to this fragment through the
        // ImageGestureListener methods below.
        image.setImageGestureListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // photo stays null until this point, and startLoadingImage needs it to be set.
        photo = (Photo) getArguments().getSerializable("photo");
        startLoadingImage();
    }

    private void startLoadingImage() {
        // loadImage is not tied to a view, so the listener must place the bitmap itself. A retry
        // makes the same call again.
        ImageLoader.getInstance().loadImage(photo.url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                startAnim();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                stopAnim();
                showFailedHint();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                // A null or recycled bitmap counts as a failure. Otherwise the bitmap is set
                // through post so it runs on the view's thread. The spinner stops on both paths.
                if (loadedImage != null && !loadedImage.isRecycled()) {
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(loadedImage);
                        }
                    });
                } else {
                    showFailedHint();
                }

                stopAnim();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                stopAnim();
                showFailedHint();
            }
        });
    }

    /**
     * Shows the value from Utils.MathUtils.getProgress followed by a percent sign in the progress
     * text, on the UI thread.
     */
    private void updateProgress(final int current, final int total) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = Utils.MathUtils.getProgress(current, total);
                    ((TextView) v.findViewById(R.id.progress_text)).setText(progress + "%");
                }
            });
        }
    }

    private void startAnim() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding the hint first matters on retry, where it is still visible from the
                    // earlier failure.
                    failedHint.setVisibility(View.GONE);
                    v.findViewById(R.id.progress_frame).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.progress_image).startAnimation(Utils.AnimUtils.getLoadingAnimation());
                }
            });
        }
    }

    private void stopAnim() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    v.findViewById(R.id.progress_frame).setVisibility(View.GONE);
                    v.findViewById(R.id.progress_image).clearAnimation();
                }
            });
        }
    }

    private void showFailedHint() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    failedHint.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only the failure hint uses this listener; clicking it restarts the whole load, which hides
     * the hint again in onLoadingStarted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.failed_hint:
                startLoadingImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageGestureSingleTapConfirmed() {
        // finish comes before overridePendingTransition, so the given animations replace the
        // default close transition.
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.translate_none, R.anim.zoom_to_none_shrink);
        }
    }

    /**
     * Fling-down and long press are accepted but have no effect.
     */
    @Override
    public void onImageGestureFlingDown() {
    }

    @Override
    public void onImageGestureLongPress() {
    }
}
