/*
 * Holds a file name and a view URL as two public strings.
 */
package ae.evdevio.usc.entity;

public class UploadInfo extends BaseEntity {

    public String FileName;
    public String ViewUrl;
}
