package unnamed;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface EditableAdapter<Model, Item> extends AdapterComponent<Item> {
    EditableAdapter<Model, Item> setModels(List<Model> models);

    EditableAdapter<Model, Item> set(int position, Model model);

    EditableAdapter<Model, Item> add(Model[] models);

    EditableAdapter<Model, Item> insertModelArray(int position, Model[] models);

    EditableAdapter<Model, Item> insertModels(int position, List<Model> models);

    EditableAdapter<Model, Item> insertItems(int position, List<Item> items);

    EditableAdapter<Model, Item> remove(int position, int count);

    EditableAdapter<Model, Item> clear();
}
