package unnamed;

/**
 * Every object already has toString, so implementing this adds no new method.
 */
public interface Printable {
    /**
     * 返回表示对象的字符串
     * @return 字符串
     */
    @Override
    public String toString();
}
