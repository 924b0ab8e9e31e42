/*
 * Stores one row's coefficients per SolverVariable in three parallel arrays, linking used slots
 * through nextIndices in ascending id order so every lookup walks from head. add accumulates into
 * an entry and drops sums within epsilon of zero, put overwrites, and remove unlinks a slot and
 * returns its coefficient. Each link or unlink adjusts the variable's usageInRows and calls
 * addToRow or removeFromRow with owner, keeping the variable's view of its rows in step with this
 * list. Free slots come from past tail, from slots marked -1, or from doubling the arrays.
 * Positional reads and get walk the list, so each costs time proportional to the row size.
 */
package app.math;

import java.util.Arrays;

// Sparse row of solver variables kept as a linked list, ordered by variable id, inside parallel arrays.
public class ArrayRow implements Row.Variables {
    /**
     * Coefficients with absolute value below this are treated as zero by add, both for incoming
     * amounts and for accumulated sums.
     */
    private static float epsilon = 0.001f;
    int currentSize = 0;
    protected final Cache variables;
    /**
     * Length shared by all three arrays; doubled whenever no free slot is left.
     */
    private int capacity = 8;
    private SolverVariable pivotCandidate = null;
    /**
     * Slot i holds a variable id in variableIds, its successor slot in nextIndices (-1 ends the
     * list) and its coefficient in values; remove marks a freed slot's id as -1.
     */
    private int[] variableIds = new int[8];
    private int[] nextIndices = new int[8];
    private float[] values = new float[8];
    /**
     * head is the first slot in id order, -1 when empty; while not full, tail is the highest slot
     * handed out so far, and once full it points to the most recently freed slot.
     */
    private int head = -1;
    private int tail = -1;
    /**
     * Set once slots have been handed out up to the array end, after which new entries need a
     * freed slot or growth.
     */
    private boolean full = false;
    private final Row owner;

    ArrayRow(Row row, Cache cache) {
        this.owner = row;
        this.variables = cache;
    }

    @Override
    public void add(SolverVariable solverVariable, float rightSideValue, boolean use) {
        // Near-zero amounts are ignored, so add(x, 0.0005) changes nothing and never creates an
        // entry.
        if (rightSideValue > -epsilon && rightSideValue < epsilon) {
            return;
        }
        // Empty list: the entry always goes in slot 0 and becomes the whole list.
        if (head == -1) {
            head = 0;
            values[head] = rightSideValue;
            variableIds[head] = solverVariable.id;
            nextIndices[head] = -1;
            solverVariable.usageInRows++;
            solverVariable.addToRow(owner);
            currentSize++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
                return;
            }
            return;
        }

        int currentIndex = head;
        int currentTail = -1;
        // Walk in id order, stopping at the list end or after currentSize steps; currentTail
        // trails as the last slot with a smaller id, which is the predecessor for an unlink or an
        // insertion.
        for (int i = 0; currentIndex != -1 && i < currentSize; currentIndex = nextIndices[currentIndex], i++) {
            if (variableIds[currentIndex] == solverVariable.id) {
                values[currentIndex] += rightSideValue;
                // Snap tiny residues to zero so rounding leftovers are removed, e.g. 1.5 plus
                // -1.4995 leaves 0.0005 and the entry goes.
                if (values[currentIndex] > -epsilon && values[currentIndex] < epsilon) {
                    values[currentIndex] = 0;
                }
                if (values[currentIndex] == 0) {
                    if (currentIndex == head) {
                        head = nextIndices[currentIndex];
                    } else {
                        nextIndices[currentTail] = nextIndices[currentIndex];
                    }
                    // usageInRows drops whether or not use is set; use only controls whether the
                    // variable's back-reference to owner is removed.
                    if (use) {
                        solverVariable.removeFromRow(owner);
                    }
                    // When full, the freed slot becomes tail so the next insertion reuses it.
                    if (full) {
                        tail = currentIndex;
                    }
                    solverVariable.usageInRows--;
                    currentSize--;
                }
                return;
            }
            if (variableIds[currentIndex] < solverVariable.id) {
                currentTail = currentIndex;
            }
        }
        // Pick a free slot: next after tail, a freed tail slot, or any empty slot.
        int valueIndices = this.tail;
        // Example with capacity 8: not full with tail 3 gives slot 4; full with a -1 id at tail
        // reuses tail; otherwise fall through to the scan below.
        if (!full) {
            valueIndices = this.tail + 1;
        } else if (variableIds[this.tail] != -1) {
            valueIndices = variableIds.length;
        }
        int valueIndices2 = valueIndices;
        // Scan for a slot marked -1 only when fewer entries than slots exist; with every slot
        // occupied none can be free.
        if (valueIndices2 >= variableIds.length
                && currentSize < variableIds.length) {
            for (int i2 = 0; i2 < variableIds.length; i2++) {
                if (variableIds[i2] == -1) {
                    valueIndices2 = i2;
                    break;
                }
            }
        }
        // No free slot: double capacity, e.g. 8 to 16, place the entry at the old length 8 and set
        // tail to 7 so the tail++ below makes it 8; copyOf keeps old contents and pads the new
        // slots with zeros.
        if (valueIndices2 >= variableIds.length) {
            valueIndices2 = variableIds.length;
            int newCapacity = capacity *= 2;
            full = false;
            this.tail = valueIndices2 - 1;
            values = Arrays.copyOf(values, newCapacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[valueIndices2] = solverVariable.id;
        values[valueIndices2] = rightSideValue;
        // Splice after the predecessor to keep ids ascending, or at head when every existing id is
        // larger.
        if (currentTail != -1) {
            nextIndices[valueIndices2] = nextIndices[currentTail];
            nextIndices[currentTail] = valueIndices2;
        } else {
            nextIndices[valueIndices2] = head;
            head = valueIndices2;
        }
        solverVariable.usageInRows++;
        solverVariable.addToRow(owner);
        currentSize++;
        if (!full) {
            tail++;
        }
        // Clamp tail to the last index and mark full, as after filling slot 7 of 8.
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public boolean contains(SolverVariable solverVariable) {
        // Linear walk over the list; the id ordering is not used to stop early.
        int currentIndex = head;
        if (currentIndex == -1) {
            return false;
        }
        for (int i = 0; currentIndex != -1 && i < currentSize; i++, currentIndex = nextIndices[currentIndex]) {
            if (variableIds[currentIndex] == solverVariable.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SolverVariable getVariable(int i) {
        // Position i counts along the id-ordered list, not the slot index; the id is resolved
        // through the cache's indexedVariables, and null is returned past the end.
        int currentIndex = head;
        for (int i2 = 0; currentIndex != -1 && i2 < currentSize; i2++) {
            if (i2 == i) {
                return variables.indexedVariables[variableIds[currentIndex]];
            }
            currentIndex = nextIndices[currentIndex];
        }
        return null;
    }

    @Override
    public final void clear() {
        // Detaches owner from each variable still present, then resets the list pointers; array
        // contents stay and are overwritten as slot 0 and the following slots are handed out
        // again.
        int currentIndex = head;
        int i = 0;
        while (currentIndex != -1 && i < currentSize) {
            SolverVariable solverVariable = variables.indexedVariables[variableIds[currentIndex]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(owner);
            }
            i++;
            currentIndex = nextIndices[currentIndex];
        }
        head = -1;
        tail = -1;
        full = false;
        currentSize = 0;
    }

    @Override
    public void negate() {
        int currentIndex = head;
        for (int i = 0; currentIndex != -1 && i < currentSize; i++) {
            values[currentIndex] = values[currentIndex] * -1.0f;
            currentIndex = nextIndices[currentIndex];
        }
    }

    @Override
    public final float remove(SolverVariable solverVariable, boolean use) {
        // Forgets pivotCandidate if it is the variable being removed, even when the row is empty.
        if (pivotCandidate == solverVariable) {
            pivotCandidate = null;
        }
        if (head == -1) {
            return 0.0f;
        }
        int currentIndex = head;
        int currentIndex2 = -1;
        for (int i = 0; currentIndex != -1 && i < currentSize; i++) {
            if (variableIds[currentIndex] == solverVariable.id) {
                if (currentIndex == head) {
                    head = nextIndices[currentIndex];
                } else {
                    nextIndices[currentIndex2] = nextIndices[currentIndex];
                }
                if (use) {
                    solverVariable.removeFromRow(owner);
                }
                solverVariable.usageInRows--;
                currentSize--;
                // Marking the id -1 lets the slot scan in add and put find and reuse this slot.
                variableIds[currentIndex] = -1;
                if (full) {
                    tail = currentIndex;
                }
                // Returns the removed coefficient; a variable not in the row yields 0 below.
                return values[currentIndex];
            }
            int i2 = nextIndices[currentIndex];
            currentIndex2 = currentIndex;
            currentIndex = i2;
        }
        return 0.0f;
    }

    @Override
    public final void put(SolverVariable solverVariable, float value) {
        // Only an exact zero deletes here; unlike add, put applies no epsilon, so 0.0005 is
        // stored.
        if (value == 0.0f) {
            remove(solverVariable, true);
            return;
        }
        if (head == -1) {
            head = 0;
            values[head] = value;
            variableIds[head] = solverVariable.id;
            nextIndices[head] = -1;
            solverVariable.usageInRows++;
            solverVariable.addToRow(owner);
            currentSize++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int currentIndex = head;
        int currentIndex2 = -1;
        for (int i = 0; currentIndex != -1 && i < currentSize; i++) {
            // An existing entry is overwritten in place; usage counts and links stay unchanged.
            if (variableIds[currentIndex] == solverVariable.id) {
                values[currentIndex] = value;
                return;
            }
            if (variableIds[currentIndex] < solverVariable.id) {
                currentIndex2 = currentIndex;
            }
            currentIndex = nextIndices[currentIndex];
        }
        // Slot choice and growth follow the same rules as in add.
        int valueAt = this.tail;
        if (!full) {
            valueAt = this.tail + 1;
        } else if (variableIds[this.tail] != -1) {
            valueAt = variableIds.length;
        }
        int i2 = valueAt;
        if (i2 >= variableIds.length && currentSize < variableIds.length) {
            for (int i3 = 0; i3 < variableIds.length; i3++) {
                if (variableIds[i3] == -1) {
                    i2 = i3;
                    break;
                }
            }
        }
        if (i2 >= variableIds.length) {
            i2 = variableIds.length;
            capacity *= 2;
            full = false;
            tail = i2 - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[i2] = solverVariable.id;
        values[i2] = value;
        if (currentIndex2 != -1) {
            nextIndices[i2] = nextIndices[currentIndex2];
            nextIndices[currentIndex2] = i2;
        } else {
            nextIndices[i2] = head;
            head = i2;
        }
        solverVariable.usageInRows++;
        solverVariable.addToRow(owner);
        currentSize++;
        if (!full) {
            tail++;
        }
        // Extra check beyond add: having as many entries as slots also marks the row full.
        if (currentSize >= variableIds.length) {
            full = true;
        }
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public final float get(SolverVariable solverVariable) {
        // Missing variables read as 0, matching the sparse storage where an entry that add drives
        // to zero is removed.
        int currentIndex = head;
        for (int i = 0; currentIndex != -1 && i < currentSize; i++) {
            if (variableIds[currentIndex] == solverVariable.id) {
                return values[currentIndex];
            }
            currentIndex = nextIndices[currentIndex];
        }
        return 0.0f;
    }

    @Override
    public int size() {
        return currentSize;
    }

    @Override
    public float substitute(Row row, boolean use) {
        // Replaces this row's pivot term by the other row's terms: with this = 2p + 3y and that
        // row's variables {y: 1, z: 4}, p's coefficient 2 is removed and 2y and 8z are added,
        // giving 5y + 8z and returning 2.
        float subAmount = get(row.pivot);
        remove(row.pivot, use);
        Row.Variables variables = row.variables;
        int variableSize = variables.size();
        for (int i = 0; i < variableSize; i++) {
            SolverVariable variable = variables.getVariable(i);
            float value = variables.get(variable);
            // Going through add lets a sum cancel to near zero and drop the term.
            add(variable, subAmount *value, use);
        }
        return subAmount;
    }

    @Override
    public float getValueAt(int i) {
        int currentIndex = head;
        for (int i2 = 0; currentIndex != -1 && i2 < currentSize; i2++) {
            if (i2 == i) {
                return values[currentIndex];
            }
            currentIndex = nextIndices[currentIndex];
        }
        return 0.0f;
    }

    @Override
    public void divide(float f) {
        int currentIndex = head;
        for (int i = 0; currentIndex != -1 && i < currentSize; i++) {
            // Float division: f of zero yields infinities or NaN rather than an exception.
            values[currentIndex] = values[currentIndex] / f;
            currentIndex = nextIndices[currentIndex];
        }
    }

    @Override
    public String toString() {
        // Lists entries in id order as " -> value : variable", printing each variable looked up in
        // the cache.
        int currentIndex = head;
        String string = "";
        int i = 0;
        while (currentIndex != -1 && i < currentSize) {
            String string2 = string + " -> ";
            String string3 = string2 + values[currentIndex] + " : ";
            string = string3 + variables.indexedVariables[variableIds[currentIndex]];
            i++;
            currentIndex = nextIndices[currentIndex];
        }
        return string;
    }
}
