/*
 * Hosts one page of the image grid. onCreate reads the full path list and a first index from the
 * arguments, then rounds that index down to the start of its page. onActivityCreated waits for the
 * first layout pass, sizes the columns from the measured width and only then attaches a
 * GridImageAdapter for that page.
 */
package app.collage.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class GridImageFragment extends Fragment {
    int imageCount;
    int firstImageIndex = 0;
    /**
     * Stays -1 until onCreate replaces it with rows times columns.
     */
    int imagesPerPage = -1;
    GridView gridView;
    ArrayList imagePaths;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gridView = getView().findViewById(R.id.gridView);
        ViewTreeObserver viewTreeObserver = gridView.getViewTreeObserver();

        // The grid's width is zero until layout, so column sizing waits for this callback.
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // now this is the place where we will have dimension related data
                        gridView.setColumnWidth(gridView.getWidth() / gridView.getNumColumns());
                        // The adapter is attached only after the column width is set, so the first
                        // cells are measured with the final width.
                        gridView.setAdapter(new GridImageAdapter(getActivity(), imagePaths,firstImageIndex,imagesPerPage));
                        // Removing the listener makes the sizing and adapter setup run once;
                        // otherwise every later layout pass would replace the adapter.
                        gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        imageCount = args != null ? args.getInt("imageCount") : 0;
        if (args!=null) {
             // The key holds the whole path list and not just this page; the adapter picks its
             // slice by offset.
             imagePaths = (ArrayList) args.getSerializable("topicList");
            firstImageIndex = args.getInt("firstImage");
        }
        // The images per page: rows times columns.
        imagesPerPage =(getResources().getInteger(R.integer.num_rows)*getResources().getInteger(R.integer.num_cols));
        // Integer division snaps to a page boundary, e.g. index 25 with 12 per page becomes 24.
        firstImageIndex=(firstImageIndex/imagesPerPage)*imagesPerPage;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout resource that'll be returned
        return inflater.inflate(R.layout.gridview, container, false);
    }
}
