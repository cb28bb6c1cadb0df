/*
 * Supplies a Printable whose text form is always the empty string, for blank output.
 */
package unnamed;

//直接返回空字符    
public class BlankToString implements Printable{  
    @Override  
    public String toString() {  
        return "";  
    }  
}
