package listener;

import java.util.List;

/**
 * A tap on a folder of the picker's folder list.
 */
public interface ItemClickListener {
    void onFolderItemClick(int position, boolean isAll, long bucketId, String name, List items);
}
