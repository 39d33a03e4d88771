/*
 * A Parcelable snapshot of one download task's progress: ID, status, byte counts, speed, error
 * code and file name. Values not yet known stay at -1, and getProgress turns the byte counts into
 * a whole-number percentage. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order and with the same types.
 */
package com.fenvezo.polyunion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载任务的传输状态
 */
public class DownloadTransferModel implements Parcelable {
    private int taskId;         //下载任务的ID
    /**
     * -1 marks an unknown total; getProgress returns 0 while it stays negative.
     */
    private long length = -1;   //下载文件的总长度
    private long finished = -1; //当前已经下载的内容数据长度
    private int status;         //下载状态
    private int errorCode = -1; //下载错误码
    private float speed = -1;   //下载速度
    private String fileName;    //文件名

    public DownloadTransferModel(int taskId, int status) {
        this.taskId = taskId;
        this.status = status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 获取下载占比
     * @return int
     */
    public int getProgress() {
        if (length < 0) {
            return 0;
        }
        // Long arithmetic multiplies before dividing, so the fraction is not lost: finished 512
        // with length 2048 gives 51200/2048 = 25. A finished value still at -1 gives -100/2048,
        // which truncates to 0.
        return (int) (finished * 100 / length);
    }

    /**
     * 获取当前的下载状态
     * @return int
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取当前下载任务的id
     * @return int
     */
    public int getTaskId() {
        return taskId;
    }

    @Override
    public String toString() {
        // fileName is left out of this text.
        return "DownloadTransferModel{" +
                "taskId=" + taskId +
                ", length=" + length +
                ", finished=" + finished +
                ", status=" + status +
                ", errorCode=" + errorCode +
                ", speed=" + speed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order taskId, length, finished, status, errorCode, speed, fileName. The
        // Parcel constructor reads in exactly this order, so a new field must go in the same
        // position in both.
        dest.writeInt(taskId);
        dest.writeLong(length);
        dest.writeLong(finished);
        dest.writeInt(status);
        dest.writeInt(errorCode);
        dest.writeFloat(speed);
        dest.writeString(fileName);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Required by the Parcelable contract; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<DownloadTransferModel> CREATOR = new Creator<DownloadTransferModel>() {
        @Override
        public DownloadTransferModel createFromParcel(Parcel source) {
            return new DownloadTransferModel(source);
        }

        @Override
        public DownloadTransferModel[] newArray(int size) {
            return new DownloadTransferModel[size];
        }
    };

    public DownloadTransferModel(Parcel in) {
        taskId = in.readInt();
        length = in.readLong();
        finished = in.readLong();
        status = in.readInt();
        errorCode = in.readInt();
        speed = in.readFloat();
        fileName = in.readString();
    }
}
