package ru.galmevia.android.lifehelpers.models;

/**
 * A state a glucose measurement is taken in (glucose/checktypes): its id on the server and its name.
 */
public class StateType {
    public final int id;
    public final String name;

    public StateType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
