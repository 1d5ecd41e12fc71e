package unnamed;

import javax.crypto.spec.IvParameterSpec;

/**
 * base class for StreamSerialize with delegate Delegate will be call for next step of serialization
 */
abstract class BaseSerializer implements StreamSerializer {

    public BaseSerializer(final StreamSerializer delegate) {
        this.delegate = delegate;
    }
    protected final StreamSerializer delegate;
    protected static final IvParameterSpec zeroIv = new IvParameterSpec(new byte[16]);

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
