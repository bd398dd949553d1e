package com.cyrizo.android.kernel.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrizo.android.kernel.api.FlyContentData;
import com.cyrizo.android.kernel.models.internal.ContentDataResponse;
import com.cyrizo.android.kernel.utilities.ContentDataDeserializer;
import com.cyrizo.commons.library.api.results.BasicResult;
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.models.internal.Result;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Model representing paged arrays that are downloaded by the contentData endpoint.
 * <p>
 * Further pages can be downloaded with {@link #getNext}.
 */
public class PagedArray<T extends Parcelable> implements Parcelable {

    // Content container and template that was used to download this paged array
    private String mContentInstanceId;

    // JSONPath to find the paged array in the model template data tree
    private String mFieldPath;

    // Next offset to query
    private long mCurrentOffset = 0;

    // Total number of records the root paged array contains
    private long mTotalRecords;

    // Limit of records per call
    private long mLimit;

    // The array of objects downloaded
    private ArrayList<T> mCurrentDownloaded;

    // Model
    private Class mTemplateModel;

    public PagedArray(String contentInstanceId, String jsonPath, Class model, long numTotalRecords, long limit, long currentOffset, ArrayList<T> objects) {
        mContentInstanceId = contentInstanceId;
        mFieldPath = jsonPath;
        mTotalRecords = numTotalRecords;
        mLimit = limit;
        // Stores the offset of the next page, not the one just read. For example, offset 20, limit
        // 10 and total 25 gives 30, which is clamped to 25, so hasNext() returns false.
        mCurrentOffset = currentOffset + limit;
        if (mCurrentOffset >= mTotalRecords) {
            mCurrentOffset = mTotalRecords;
        }
        mCurrentDownloaded = objects;
        mTemplateModel = model;
    }

    public PagedArray(Parcel in) {
        // Reads must follow the exact order used in writeToParcel.
        mContentInstanceId = in.readString();
        mFieldPath = in.readString();
        mCurrentOffset = in.readLong();
        mTotalRecords = in.readLong();
        mLimit = in.readLong();
        int size = in.readInt();
        mCurrentDownloaded = new ArrayList<>(size);
        // The element class and the list are only written when the list is non-empty. With a size
        // of 0, neither is read and the list stays empty.
        if (size > 0) {
            // The class of the first element supplies the class loader that readList uses to
            // rebuild every element.
            Class<?> clazz = (Class<?>) in.readSerializable();
            in.readList(mCurrentDownloaded, clazz.getClassLoader());
        }
        try {
            // Read by name because writeToParcel stores getName(). If the lookup fails,
            // mTemplateModel stays null.
            mTemplateModel = Class.forName(in.readString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return The content template container ID of this paged array
     */
    public String getInstanceId() {
        return mContentInstanceId;
    }

    /**
     * @return The page size.
     */
    public long getLimit() {
        return mLimit;
    }

    /**
     * The list of objects currently downloaded for this particular paged array.
     *
     * <b>This is <i>not</i> the entire list of objects in this paged array.</b>
     *
     * @return Current downloaded objects in this paged array.
     */
    public ArrayList<T> getList() {
        // When nothing is held, a new empty list is returned each time. Items added to it are not
        // kept by this array.
        if (mCurrentDownloaded != null) {
            return mCurrentDownloaded;
        }
        return new ArrayList<>();
    }

    /**
     * @return The field name of the paged array.
     */
    public String getName() {
        // Returns the last segment of the path. For example, "data.section.items" gives "items",
        // and a path without a dot is returned whole.
        if (mFieldPath.contains(".")) {
            return mFieldPath.substring(mFieldPath.lastIndexOf(".") + 1);
        } else {
            return mFieldPath;
        }
    }

    /**
     * Get the next batch of items from this paged array.
     *
     * To determine if there are more values in this paged array, after every getNext call
     * or on initialization, check whether {@link #hasNext()} returns true or not.
     *
     * This method is blocking.
     *
     * @param context application Context
     * @param limit items to retrieve.
     *
     * @throws CyrizoException contains exception that might have been encountered during the query.
     * DO NOT CALL THIS ON THE UI THREAD.
     *
     * @see FlyContentData#getPaged(Context, PagedArray, long, long)
     */
    public synchronized void getNext(Context context, int limit) throws CyrizoException {
        if (!hasNext()) {
            return;
        }
        // Requests from the stored next offset, so each call continues where the previous page
        // ended.
        Result<ContentDataResponse<T>> data = FlyContentData.getPaged(context, this, this.mCurrentOffset, limit);
        if (data.getResult() == null) throw data.getException();
        // Only the first item of the response is used, and the paged array is found in it by the
        // same field path.
        PagedArray<T> pagedArray = ContentDataDeserializer.extractPagedArray(data.getResult().getItems().get(0), mFieldPath);
        if (pagedArray != null) {
            mTotalRecords = pagedArray.mTotalRecords;
            // Advances by the page size the server answered with, which may be below the limit the
            // caller asked for.
            mCurrentOffset += pagedArray.mLimit;
            mLimit = pagedArray.mLimit;
            mCurrentDownloaded.addAll(pagedArray.getList());
            // Clamps so the offset never passes the total, which keeps hasNext() a simple
            // comparison.
            if (mCurrentOffset >= mTotalRecords) {
                mCurrentOffset = mTotalRecords;
            }
        }
    }

    /**
     * Get the next batch of items from this paged array.
     *
     * To determine if there are more values in this paged array, after every getNext call
     * or on initialization, check whether {@link #hasNext()} returns true or not.
     *
     * This method is non-blocking. It can be called on the UI thread.
     *
     * @param context application Context
     * @param limit items to retrieve.
     * @param callback result and error handler
     */
    public void getNext(final Context context, final long limit, BasicResultCallback callback) {
        // When nothing is left, the callback succeeds at once without a request.
        if (!hasNext()) {
            callback.onSuccess();
            return;
        }
        // The result is handed a handler on the main looper, so the callback can be delivered
        // there.
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call creates its own single-thread executor for the request.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final BasicResult result = new BasicResult(callback, handler, executor);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // One request at a time, so a call made while another runs asks from the offset
                // that one leaves.
                synchronized (PagedArray.this) {
                    try {
                        Result<ContentDataResponse<T>> res = FlyContentData.getPaged(context, PagedArray.this, PagedArray.this.mCurrentOffset, limit);
                        if (res.getResult() == null) throw res.getException();
                        PagedArray<T> pagedArray = ContentDataDeserializer.extractPagedArray(res.getResult().getItems().get(0), mFieldPath);
                        if (pagedArray == null) {
                            result.setFailed(res.getException());
                        } else {
                            // The paging fields are changed on the executor thread; the list is
                            // extended on the main thread, where the app reads it, before the callback.
                            PagedArray.this.mTotalRecords = pagedArray.mTotalRecords;
                            PagedArray.this.mCurrentOffset = PagedArray.this.mCurrentOffset + pagedArray.mLimit;
                            PagedArray.this.mLimit = pagedArray.mLimit;
                            handler.post(() -> PagedArray.this.mCurrentDownloaded.addAll(pagedArray.getList()));
                            if (PagedArray.this.mCurrentOffset >= PagedArray.this.mTotalRecords) {
                                PagedArray.this.mCurrentOffset = PagedArray.this.mTotalRecords;
                            }
                            result.setResult(res);
                        }
                    } catch (CyrizoException e) {
                        result.setFailed(e);
                    }
                }
            }
        });
    }

    /**
     * The next offset to query.
     *
     * @return next offset
     */
    public long getNextOffset() {
        return mCurrentOffset;
    }

    /**
     * A JSON Path which is an indication as to where in the ContentData JSON tree this
     * paged array is located at.
     *
     * @return JSON path from root where this paged array was located at.
     */
    public String getPath() {
        return mFieldPath;
    }

    /**
     * The template model class from which this paged array comes from.
     *
     * @return model class.
     */
    public Class getTemplateModel() {
        return mTemplateModel;
    }

    /**
     * @return total records of this paged array.
     */
    public long getNumTotalRecords() {
        return mTotalRecords;
    }

    /**
     * @return true if there are more records to be fetched, false otherwise
     */
    public boolean hasNext() {
        // The offset is clamped to the total, so equality means every record has been requested.
        return mCurrentOffset < mTotalRecords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContentInstanceId);
        dest.writeString(mFieldPath);
        dest.writeLong(mCurrentOffset);
        dest.writeLong(mTotalRecords);
        dest.writeLong(mLimit);
        // The size is always written, even when it is 0, so the reader knows whether a class and a
        // list follow.
        dest.writeInt(mCurrentDownloaded != null ? mCurrentDownloaded.size() : 0);
        if (mCurrentDownloaded != null && mCurrentDownloaded.size() > 0) {
            Class<?> clazz = mCurrentDownloaded.get(0).getClass();
            dest.writeSerializable(clazz);
            dest.writeList(mCurrentDownloaded);
        }
        // Written as a name so the reading constructor can restore it with Class.forName.
        dest.writeString(mTemplateModel.getName());
    }

    public static final Parcelable.Creator<PagedArray> CREATOR = new Parcelable.Creator<PagedArray>() {

        @Override
        public PagedArray createFromParcel(Parcel source) {
            return new PagedArray(source);
        }

        @Override
        public PagedArray[] newArray(int size) {
            return new PagedArray[size];
        }
    };
}
