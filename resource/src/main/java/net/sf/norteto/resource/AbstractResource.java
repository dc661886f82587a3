package net.sf.norteto.resource;

/**
 * Provides default implementation for a {@code Resource}. The
 * class also holds the mimeType, the encoding and the validity of
 * the resource.
 * 
 * @param <T>
 *          content type
 */
public abstract class AbstractResource<T> implements Resource<T> {

    protected long validFrom;

    protected long validUntil;

    protected String mimeType;
    
    protected String encoding;

    protected T content;

    /**
     * @{inheritDoc}
     */
    public long getValidFrom() {
        return validFrom;
    }

    /**
     * @{inheritDoc}
     */
    public long getValidUntil() {
        return validUntil;
    }

    /**
     * @{inheritDoc}
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * @{inheritDoc}
     */
    public String getEncoding() {
        return encoding;
    }
    
    /**
     * @{inheritDoc}
     */
    public void setContent(T content) {
        this.content = content;
    }

    /**
     * @{inheritDoc}
     */
    public T getContent() {
        return content;
    }

    /**
     * Sets the lifespan of the {@code Resource}. This sets the 
     * {@code validFrom} and {@code validUntil}.  If the lifespan is 
     * zero or less the resource will never expire.
     * @param amount
     */
    public void setLifespan(long amount) {
        // A lifespan of 60000 set at time t gives validUntil t + 60000; MemoryResourceCache drops
        // the resource once the clock passes that value.
        validFrom = System.currentTimeMillis();
        if (amount > 0L) {
            validUntil = validFrom + amount;
        } else {
            // Zero marks the resource as never expiring; caches skip the expiry check when
            // validUntil is zero or less.
            validUntil = 0L;
        }
    }
}
