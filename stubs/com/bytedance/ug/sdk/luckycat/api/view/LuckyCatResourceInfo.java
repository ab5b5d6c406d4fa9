// Stand-in for the LuckyCat SDK core's description of a page's loaded resource.
package com.bytedance.ug.sdk.luckycat.api.view;

public class LuckyCatResourceInfo {
    private String url;
    private String filePath;
    private String resourceFrom;
    private long version;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getResourceFrom() { return resourceFrom; }
    public void setResourceFrom(String resourceFrom) { this.resourceFrom = resourceFrom; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
}
