package com.fenvezo.polyunion;

/**
 * The outcome of one channel in a request: the channel's app and slot ids, its result ("" while
 * pending, "success" or the failure reason) and its channel code. The channel loaders fill it in.
 */
public class ChannelResult {
    private String thirdAppId;
    private String thirdSlotId;
    private String result;
    private String channel;

    public ChannelResult(String thirdAppId, String thirdSlotId, String result, String channel) {
        this.thirdAppId = thirdAppId;
        this.thirdSlotId = thirdSlotId;
        this.result = result;
        this.channel = channel;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getThirdSlotId() {
        return thirdSlotId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setErrorMsg(String errorMsg) {
        this.result = errorMsg;
    }

    public void setFailMessage(String failMessage) {
        this.result = failMessage;
    }

    public String getChannel() {
        return channel;
    }
}
