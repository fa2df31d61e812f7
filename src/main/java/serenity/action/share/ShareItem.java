/*
 * Holds what should be shared: a subject, a message, an optional image given by URL and file name,
 * and optional resize and compression settings. Callers fill it through the setters and read it
 * back through the getters and the hasImage and needToResizeImage checks.
 */
package serenity.action.share;

/**
 * Message for sharing
 *
 */
public class ShareItem {
    
    String subject;
    String message;
    String imageUrl;
    String imageFileName;
    int resizeImageWidth;
    int resizeImageHeight;
    /**
     * Defaults to 100 unless setImageCompression is called. The resize width and height default to
     * 0.
     */
    int imageCompression = 100;
    
    public String getSubject(){
        return this.subject;
    }
    
    public void setSubject(String subject){
        this.subject = subject;
    }
    
    public String getMessage(){
        return this.message;
    }
    
    public void setMessage(String message){
        this.message = message;
    }
    
    /**
     * Whether there is an image depends only on the URL; the file name is not checked.
     */
    public boolean hasImage(){
       return this.imageUrl != null; 
    }

    public String getImageUrl(){
        return this.imageUrl;
    }

    public String getImageFileName(){
        return this.imageFileName;
    }
    
    public void setImage(String url, String fileName){
        this.imageUrl = url;
        this.imageFileName = fileName;
    }
    
    public int getResizeImageWidth(){
        return this.resizeImageWidth;
    }
    
    public void setResizeImage(int width, int height){
        this.resizeImageWidth = width;
        this.resizeImageHeight = height;
    }

    public int getResizeImageHeight(){
        return this.resizeImageHeight;
    }

    /**
     * Only the width decides a resize. A width of 300 with a height of 0 still returns true, and
     * the default width of 0 returns false.
     */
    public boolean needToResizeImage(){
        return this.resizeImageWidth > 0;
    }

    public int getImageCompression(){
        return this.imageCompression;
    }

    public void setImageCompression(int imageCompression){
        this.imageCompression = imageCompression;
    }
}
