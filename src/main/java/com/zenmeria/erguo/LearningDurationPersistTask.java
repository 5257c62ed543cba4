/*
 * Persists a learning duration that is computed only when run executes, as endMillis minus
 * startMillis; a start of 1000 and an end of 4000 send 3000 with the key to
 * LearningDurationTracker.persistDuration.
 */
package com.zenmeria.erguo;

public final class LearningDurationPersistTask implements Runnable {
    public final long startMillis; public final long endMillis; public final String key;
    public LearningDurationPersistTask(long startMillis,long endMillis,String key){this.startMillis=startMillis;this.endMillis=endMillis;this.key=key;}
    @Override
    public void run(){ LearningDurationTracker.persistDuration(startMillis,endMillis-startMillis,key); }
}
